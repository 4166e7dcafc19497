package com.raltetia.cm.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * Receives the outcome of a camera, gallery or crop request handled by CropHelper.handleResult.
 */
public interface CropHandler {

	void onPhotoCropped(Uri uri);

	void onCropCancel();

	void onCropFailed(String message);

	CropParams getCropParams();

	/** Starts the crop step after a camera shot. */
	Activity getContext();
}
