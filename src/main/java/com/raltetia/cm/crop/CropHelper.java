package com.raltetia.cm.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Builds the camera, gallery and crop intents and turns their results into CropHandler calls.
 * Request codes: 127 gallery (and crop), 128 camera.
 */
public class CropHelper {

	public static final int REQUEST_GALLERY = 127;
	public static final int REQUEST_CAMERA = 128;

	/** Gallery pick that crops the picture into params.uri. */
	public static Intent buildCropFromGalleryIntent(CropParams params) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		return putCropExtras(intent, params);
	}

	/** Gallery pick, cropped only when params.isCrop(). */
	public static Intent buildPickFromGalleryIntent(CropParams params) {
		if (params.isCrop()) {
			return buildCropFromGalleryIntent(params);
		}
		return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
	}

	/** Camera shot written to uri. */
	public static Intent buildCaptureIntent(Uri uri) {
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
	}

	/**
	 * A camera shot to be cropped goes on to the crop screen (answering as a gallery result);
	 * every other success hands params.uri, where the picture now is, to the handler.
	 */
	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCropCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onCropFailed("图片获取失败");
			return;
		}
		CropParams params = handler.getCropParams();
		if (requestCode == REQUEST_CAMERA && params.isCrop()) {
			Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*");
			handler.getContext().startActivityForResult(putCropExtras(intent, params), REQUEST_GALLERY);
			return;
		}
		handler.onPhotoCropped(params.uri);
	}

	/** Returns null when the picture cannot be read. */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** A square crop of 300x300, saved as JPEG to params.uri. */
	private static Intent putCropExtras(Intent intent, CropParams params) {
		return intent.putExtra("crop", "true")
				.putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 300).putExtra("outputY", 300)
				.putExtra("scale", true)
				.putExtra("return-data", false)
				.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}
}
