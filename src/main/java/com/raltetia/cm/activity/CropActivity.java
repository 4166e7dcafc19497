/*
 * Base screen that gets a picture from the gallery or the camera, with or without cropping, and
 * leaves the result in picPath, picBitmap and originalPath. The pick methods record the source in
 * opType, set the crop flag in mCropParams and start an intent built by CropHelper. When cropping
 * is off, onActivityResult resolves the image uri and original path itself, then passes each
 * camera or gallery result to CropHelper.handleResult with this activity as the CropHandler.
 */
package com.raltetia.cm.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.raltetia.cm.R;
import com.raltetia.cm.crop.CropHandler;
import com.raltetia.cm.crop.CropHelper;
import com.raltetia.cm.crop.CropParams;
import com.raltetia.cm.utils.FileUtils;
import com.raltetia.cm.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 裁剪基类
 * 
 */
public class CropActivity extends BaseViewActivity implements
		CropHandler {
	/**
	 * Holds OP_Camera or OP_Album; onPhotoCropped saves an extra copy only for OP_Camera.
	 */
	protected int opType;// Camera打开还是从Gallery打开
	protected String picPath;// Camera拍摄后图片的路径
	protected String originalPath;// 打开Camera时原始图片的路径
	protected Bitmap picBitmap;// Camera拍摄后图片的Bitmap
	protected CropParams mCropParams = new CropParams();
	
	private final int  OP_Camera =1;
	private final int  OP_Album  =2;

	// 打开图库(可裁剪)
	public void getImageFromAlbum() {
		opType = OP_Album;
		// This variant keeps whatever crop flag mCropParams already has.
		Intent intent = CropHelper.buildCropFromGalleryIntent(mCropParams);
		startActivityForResult(intent,
				CropHelper.REQUEST_GALLERY);
	}

	// 打开图库(可裁剪与不裁剪),isCrop为true,则裁剪,否则不裁剪
	public void getImageFromAlbum(boolean isCrop) {
		opType = OP_Album;
		mCropParams.setCrop(isCrop);
		Intent intent = CropHelper
				.buildPickFromGalleryIntent(mCropParams);
		startActivityForResult(intent,
				CropHelper.REQUEST_GALLERY);
	}

	// 打开Camera(可裁剪)
	public void getImageFromCamera() {
		opType = OP_Camera;
		if (FileUtils.isSdCardMounted()) {
			Intent intent = CropHelper.buildCaptureIntent(mCropParams
					.uri);
			// With cropping off, a plain capture intent with no output uri replaces the one built
			// for mCropParams.uri.
			if (!mCropParams.isCrop()) {
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			}
			startActivityForResult(intent,
					CropHelper.REQUEST_CAMERA);
		} else {
			ToastUtils.show(getString(R.string.warn_no_sdcard));
		}
	}

	// 打开Camera(可裁剪与不裁剪),isCrop为true,则裁剪,否则不裁剪
	public void getImageFromCamera(boolean isCrop) {
		mCropParams.setCrop(isCrop);
		getImageFromCamera();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 128: 相机, 127: 图库
		if (requestCode == CropHelper.REQUEST_CAMERA
				|| requestCode == CropHelper.REQUEST_GALLERY) {
			// Without cropping, the picked or captured image is located here before CropHelper
			// sees the result.
			if (!mCropParams.isCrop()) {
				if (data == null) {
					return;
				}
				Uri uri = null;
				Cursor cursor = null;
				// A camera result has no data uri: the picture comes from the data extra or, if
				// that is absent, from the file at mCropParams.uri, and is inserted into the media
				// store to obtain a uri.
				if (data.getData() == null) {
					picBitmap = (Bitmap) data.getParcelableExtra("data");
					if(picBitmap == null){
						picBitmap = BitmapFactory.decodeFile(mCropParams.uri
								.getPath());
					}
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
									getContentResolver(),picBitmap, null, null));
				}else{
					uri=data.getData();
				}
				mCropParams.uri = uri;
				String[] proj = { MediaStore.Images.Media.DATA };
				// Asks the media store for the file path behind the uri; when there is no cursor,
				// the uri's own path is used.
				cursor = this.managedQuery(uri, proj, null, null, null);
				if (cursor == null) {
					originalPath = uri.getPath();
				} else {
					// A provider without a file path gives none; a camera shot then takes its copy's.
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					originalPath = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
				}
			}
			// Runs for crop and non-crop results alike, after the non-crop path has updated
			// mCropParams.uri.
			CropHelper.handleResult(this, requestCode, resultCode,data);
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		picPath = uri.getPath();
		picBitmap = CropHelper.decodeUriAsBitmap(this, uri);
		// A camera shot taken without cropping is also written as a JPEG at quality 100 under
		// app_photos on external storage.
		if (opType == OP_Camera && !mCropParams.isCrop()) {
			try {
				String pathStr = Environment.getExternalStorageDirectory()
						+ "/app_photos";
				File dirFile = new File(pathStr);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				// The name is IMG plus 17 digits of time down to milliseconds, so names sort by
				// capture time.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				String filename = "IMG" + sdf.format(new Date()) + ".jpg";
				File file = new File(pathStr, filename);
				FileOutputStream fileOutputStream;
				fileOutputStream = new FileOutputStream(file);
				picBitmap.compress(Bitmap.CompressFormat.JPEG, 100,fileOutputStream);
				fileOutputStream.close();
				picPath = file.getPath();
				// The copy's path becomes originalPath only when the media store gave none.
				if (TextUtils.isEmpty(originalPath)) {
					originalPath = file.getPath();
				}
			} catch (IOException e) {
				// On a write error picPath keeps the path of the uri passed in.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCropCancel() {

	}

	@Override
	public void onCropFailed(String message) {

	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return this;
	}

}
