/*
 * A picture tile with an upload-status label and a delete button, meant to sit among sibling tiles
 * of the same type in one parent ViewGroup. setPic shows a remote path through the image loader or
 * a local path as a decoded bitmap, and setPicState sets the label by state constant. Deleting
 * asks for confirmation, finds this tile's position among its siblings, removes it and reports
 * that position to the listener.
 */
package com.raltetia.cm.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetia.cm.R;
import com.raltetia.cm.dialog.DialogManage;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.ImageUtils;

import java.util.UUID;

public class ImageItemView extends LinearLayout {

	public static final int UPLOADING = 1;
	public static final int UPLOADED = 2;
	public static final int UPLOADERROR = 3;

	/**
	 * Holds UPLOADING, UPLOADED or UPLOADERROR, and is 0 until setPic or setPicState runs.
	 */
	private int uploadState;

	private TextView tvWait;
	private View delView;
	private ImageView imgMain;

	private String imgUrl;
	private String localUrl;

	private String uniqId;

	private OnDeletedListener deletedListener;

	public void setDeletedListener(OnDeletedListener deletedListener) {
		this.deletedListener = deletedListener;
	}

	public ImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(R.layout.item_pic, null);
		addView(v);
		// A random id per instance, which getIndex uses to find this tile among its siblings.
		uniqId = UUID.randomUUID().toString();
		delView = v.findViewById(R.id.img_del);
		delView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogManage.showTwoButtonDialog(getContext(), "是否删除所选择的病例图片", "取消", "确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index is read before removal, since after removeView getParent
						// returns null.
						int index = getIndex();
						((ViewGroup) getParent()).removeView(ImageItemView.this);
						if (deletedListener != null)
							deletedListener.OnDeleted(index, ImageItemView.this);
						dialog.dismiss();
					}
				});

			}
		});
		imgMain = (ImageView) findViewById(R.id.img_main);
		tvWait = (TextView) findViewById(R.id.tv_wait);
		tvWait.setVisibility(View.GONE);
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getUniqId() {
		return uniqId;
	}

	/**
	 * Any other value, including 0, shows the failure text.
	 */
	public void setPicState(int state) {
		this.uploadState = state;
		if (this.uploadState == UPLOADING) {
			tvWait.setText("上传中...");
			tvWait.setVisibility(View.VISIBLE);
		} else if (this.uploadState == UPLOADED) {
			tvWait.setVisibility(View.GONE);
		} else {
			tvWait.setText("上传失败\n点击重试");
			tvWait.setVisibility(View.VISIBLE);
		}
	}

	public int getUploadState() {
		return uploadState;
	}

	/**
	 * Both branches mark the state UPLOADING and show the wait label without setting its text; a
	 * local path is decoded with 300 by 300 passed as the size.
	 */
	public void setPic(String path) {
		uploadState = UPLOADING;
		tvWait.setVisibility(View.VISIBLE);
		if (path.startsWith("http")) {
			imgUrl = path;
			NImageLoader.getInstance().displayImage(path, imgMain, R.drawable.empty_image, R.drawable.empty_image);
		} else {
			// no http
			localUrl = path;
			Bitmap picBitmap = ImageUtils.loadBitmapFromLocal(path, 300, 300);
			if (picBitmap != null) {
				imgMain.setImageBitmap(picBitmap);
			}
		}

	}

	/**
	 * Returns -1 if no sibling has this id; the cast expects every sibling to be an ImageItemView.
	 */
	public int getIndex() {
		int index = -1;
		ViewGroup vg = (ViewGroup) getParent();
		for (int i = 0; i < vg.getChildCount(); i++) {
			ImageItemView item = (ImageItemView) vg.getChildAt(i);
			if (item.getUniqId() == uniqId) {
				index = i;
				break;
			}
		}
		return index;
	}

	public interface OnDeletedListener {
		public void OnDeleted(int index, ImageItemView itemView);
	}

	public void hideDelView() {
		delView.setVisibility(View.GONE);
	}

}
