/*
 * Loads the path of every external image from MediaStore once in onCreate, newest added first, and
 * shows them in a grid whose cells are rebuilt from paths and selectedPaths. Tapping a cell goes
 * through toggle, which keeps the selection within max and refreshes the count on the title's
 * right button and the check boxes. Tapping that button turns the selected paths, in the order
 * they were picked, into PhotoModel objects and finishes with RESULT_OK.
 */
package com.raltetia.cm.photo.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltetia.cm.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.photo.photoselector.model.PhotoModel;
import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "key_max" pictures from the device's images, newest first. The title's right button
 * returns RESULT_OK with the picks as the extra "photos" (an ArrayList of PhotoModel).
 */
public class PhotoSelectorActivity extends BaseViewActivity {

	/**
	 * Index-aligned with the grid positions; only onCreate adds to it.
	 */
	private final List<String> paths = new ArrayList<String>();
	/**
	 * Kept in picking order, which the result preserves.
	 */
	private final List<String> selectedPaths = new ArrayList<String>();
	private int max;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector);
		setTitle("选择图片");
		// Defaults to one picture when the caller passes no limit.
		max = getIntent().getIntExtra("key_max", 1);
		showRightTitle();
		// Shows "(0/max)" on the button before any image is loaded.
		showCount();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		if (paths.isEmpty()) {
			showEmpty("没有找到图片");
		}
		GridView grid = (GridView) findViewById(R.id.gv_photos_ar);
		adapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.layout_photoitem, parent, false);
				}
				String path = paths.get(position);
				NImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_photo_lpsi));
				((CheckBox) convertView.findViewById(R.id.cb_photo_lpsi)).setChecked(selectedPaths.contains(path));
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(paths.get(position));
			}
		});
	}

	/** Selects or unselects a picture; no more than max are selected. */
	private void toggle(String path) {
		if (selectedPaths.contains(path)) {
			selectedPaths.remove(path);
		} else if (selectedPaths.size() >= max) {
			showToast("最多选择" + max + "张图片");
			return;
		} else {
			selectedPaths.add(path);
		}
		showCount();
		adapter.notifyDataSetChanged();
	}

	private void showCount() {
		titleRight1.setText("确定(" + selectedPaths.size() + "/" + max + ")");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_right1) {
			ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
			for (String path : selectedPaths) {
				photos.add(new PhotoModel(path));
			}
			setResult(RESULT_OK, new Intent().putExtra("photos", photos));
			finish();
			return;
		}
		super.onClick(v);
	}
}
