package com.raltetia.cm.crop;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where a camera shot or crop is written, and whether the picture is cropped (by default it is).
 */
public class CropParams {

	public Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.jpg"));

	private boolean crop = true;

	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public boolean isCrop() {
		return crop;
	}
}
