/*
 * Lists hospitals page by page. It runs either as a general keyword search or, when started with a
 * department or disease id, as a list of hospitals offering that department or disease, with level
 * and area filters chosen in a selection screen. The base list activity drives loading: refresh
 * and search reset paging, load-more copies page into pageTemp, getRequest builds the POST from
 * the current filters, and onReceive appends the results and advances page. Tapping a row opens
 * registration or department search depending on the mode and records the hospital in
 * RegistrationInfo. A GPS-change receiver, registered in onCreate and removed in onDestroy, keeps
 * the distance text current.
 */
package com.syvador.patient.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.activity.SelectExActivity;
import com.syvador.patient.consts.Actions;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.result.HospitalItem;
import com.syvador.patient.result.HospitalResult;
import com.syvador.patient.url.MedicalDepartUrls;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.XlistActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.GPSUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查找医院
 */
public class SearchHospitalActivity extends XlistActivity<HospitalResult> {
	public final static String DEPART_ID = "DEPART_ID";
	public final static String DISEASE_ID = "DISEASE_ID";
	public final static String STANDART_DEPART_ID = "STANDART_DEPART_ID";
	public final static String CURRENT_SELECTED_VALUE = "CURRENT_SELECTED_VALUE";
	/**
	 * page is the next page to fetch and only advances after a successful response, while pageTemp
	 * is the page actually sent, so a failed load-more leaves page unchanged and the same page is
	 * asked for again.
	 */
	private int page, pageTemp;
	private InnerReceiver innerReceiver;
	DecimalFormat df = new DecimalFormat("0.00");
	// 小于0不显示该筛选条件
	private int departID, diseaseID;
	private List<HospitalItem> items;
	private InnerAdapter adapter;
	/**
	 * A response with fewer rows than this is taken as the last page.
	 */
	private int page_size = 10;
	/**
	 * -1 means no level or county filter has been chosen, and it is still sent to the server as
	 * "-1".
	 */
	private int levelId = -1, countyId = -1;
	/**
	 * Copied from each successful response and sent back with the next request; reset to 0
	 * whenever paging restarts at page 1.
	 */
	private int sl = 0, sv = 0;
	private int standDepartId;
	private String currentValue;
	private boolean gpsValid = false; // GPS 是否有效
	private Location location; // 当前得位置
	/**
	 * Holds the hospital tapped in general mode; it is static and is cleared in onDestroy.
	 */
	public static HospitalItem hospitalItem = null;

	/**
	 * Default general-search endpoint; onCreate switches it in department or disease mode.
	 */
	private String url = MedicalDepartUrls.Get_hospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refreshes the shared location before reading it; the location field keeps this snapshot,
		// while gpsValid is later updated by responses and by the GPS receiver.
		PublicData.getInstance().setLocation(GPSUtils.getLocation(this));
		gpsValid = PublicData.getInstance().isLocationValid();
		location = PublicData.getInstance().getLocation();

		// -1 when the extra is absent, which fails the > 0 checks that choose the list mode.
		departID = getIntent().getIntExtra(DEPART_ID, -1);
		diseaseID = getIntent().getIntExtra(DISEASE_ID, -1);
		standDepartId = getIntent().getIntExtra(STANDART_DEPART_ID, -1);
		items = new ArrayList<HospitalItem>();
		adapter = new InnerAdapter(this, items);
		mList.setAdapter(adapter);
		mList.setDivider(getResources().getDrawable(R.color.divider));
		mList.setDividerHeight(1);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position counts the list's header view, so the row is looked up by id.
				// Department mode registers with the passed department, disease mode uses the
				// department carried by the row, and general mode goes on to department search.
				if (departID > 0) {
					RegistrationActivity.gotoRegistrationActivity(SearchHospitalActivity.this, items.get((int) id)
							.getHospital_id(), items.get((int) id).getHospital_type(), departID);
				} else if (diseaseID > 0) {
					RegistrationActivity.gotoRegistrationActivity(SearchHospitalActivity.this, items.get((int) id)
							.getHospital_id(), items.get((int) id).getHospital_type(), items.get((int) id)
							.getDepartment_id());
				} else {
					hospitalItem = items.get((int) id);
					SearchDepartActivity.gotoSearchDepartActivity(SearchHospitalActivity.this, items.get((int) id)
							.getHospital_id(), items.get((int) id));
				}

				// Recorded in every mode, after the next screen has been requested.
				RegistrationInfo.hopitalId = items.get((int) id).getHospital_id();
				RegistrationInfo.hopitalName = items.get((int) id).getHospital_name();
				RegistrationInfo.hopitalType = items.get((int) id).getHospital_type();
			}
		});

		setTitle("查找医院");

		departID = getIntent().getIntExtra(DEPART_ID, 0);

		// Header holding the level and area filter entries; their clicks reach onClick because the
		// activity is set as the listener.
		View v = getLayoutInflater().inflate(com.quasaza.syvador.patient.R.layout.head_hospital_filter, null);
		addHeadView(v);

		v.findViewById(com.quasaza.syvador.patient.R.id.layout_hopitalleve).setOnClickListener(this);
		v.findViewById(com.quasaza.syvador.patient.R.id.layout_hospitalarea).setOnClickListener(this);

		currentValue = getIntent().getStringExtra(CURRENT_SELECTED_VALUE);
		if (!TextUtils.isEmpty(currentValue)) {
			findViewById(com.quasaza.syvador.patient.R.id.layout_current).setVisibility(View.VISIBLE);
			((TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_current)).setText(currentValue);

		}

		// Department and disease modes use their own endpoints and hide the keyword box, which
		// matches getRequest leaving out the keyword in those modes.
		if (departID > 0) {
			url = MedicalDepartUrls.Get_hospital_by_depart;
			hideSearchBar();
		} else if (diseaseID > 0) {
			url = MedicalDepartUrls.Get_hospital_by_disease;
			hideSearchBar();
		}
		reload();
		innerReceiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter(Actions.ACTION_GPS_CHANGED);

		registerReceiver(innerReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case com.quasaza.syvador.patient.R.id.layout_hopitalleve:
			// These request codes must match the ones handled in onActivityResult.
			SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_HospitalLevel, "选择医院等级", null, RequestCodes.SELECT_HOSPITAL_LEVEL, false);
			break;
		case com.quasaza.syvador.patient.R.id.layout_hospitalarea:
			SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_BJCountries, "选择地区", null, RequestCodes.SELECT_HOSPITAL_AREA, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hospitalItem = null;
		if (innerReceiver != null) {
			unregisterReceiver(innerReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled selection leaves the filters and the list untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == RequestCodes.SELECT_HOSPITAL_AREA) {
				// -1 when the picker returns no key, which means no county filter.
				countyId = data.getIntExtra("select_select_key", -1);
				((TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_area)).setText(data
						.getStringExtra("select_select_value"));
			} else if (requestCode == RequestCodes.SELECT_HOSPITAL_LEVEL) {// 医院等级
				levelId = data.getIntExtra("select_select_key", -1);
				((TextView) findViewById(com.quasaza.syvador.patient.R.id.tv_level)).setText(data
						.getStringExtra("select_select_value"));
			}
			// Reloads the list so the new filter takes effect.
			mList.startAutoRefresh();
		}
	}

	@Override
	protected NRequest getRequest() {
		Map<String, String> params = new HashMap<String, String>();
		String keyword = editSearchInput.getText().toString().trim();
		// The keyword is sent only in general mode, where the search bar is visible.
		if (departID > 0 || diseaseID > 0) {
			// do nothing
		} else {
			params.put("keyword", keyword);
		}
		params.put("hospital_level_id", levelId + "");
		params.put("county_id", countyId + "");
		params.put("sl", sl + "");
		params.put("sv", sv + "");
		// pageTemp rather than page, because it is the page the current refresh or load-more asked
		// for.
		params.put("page", pageTemp + "");
		params.put("page_size", page_size + "");
		if (departID > 0) {
			params.put("standard_department_id", departID + "");
		}
		if (diseaseID > 0) {
			params.put("disease_id", diseaseID + "");
		}
		return new NJsonRequest(NRequest.METHOD_POST, url, params, null);
	}

	@Override
	protected void doSearch(String content) {
		super.doSearch(content);
		// A new keyword restarts paging at page 1 with sl and sv cleared, then starts the list's
		// refresh.
		sl = 0;
		sv = 0;
		page = 1;
		pageTemp = page;
		mList.startAutoRefresh();

	}

	@Override
	protected void onRefreshPrepear() {
		page = 1;
		pageTemp = page;
		sl = 0;
		sv = 0;
	}

	@Override
	protected void onLoadMorePrepear() {
		// page already points past the last loaded page: after two successful loads it is 3, so
		// load-more requests page 3.
		pageTemp = page;
	}

	@Override
	protected Class<HospitalResult> getResponseClass() {
		return HospitalResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request, HospitalResult result) {

	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request, HospitalResult data) {
		// Every response, successful or not, refreshes the shared location and gpsValid before the
		// rows are redrawn.
		PublicData.getInstance().setLocation(GPSUtils.getLocation(this));
		PublicData.getInstance().setLocationValid(!GPSUtils.gpsInvalid(this));

		gpsValid = PublicData.getInstance().isLocationValid();
		if (data.getCode() == 0) {
			// Only a first-page response replaces the list; later pages append to it.
			if (pageTemp == 1) {
				items.clear();
			}
			sv = data.getData().getSv();
			sl = data.getData().getSl();
			// With page_size 10, a page of 7 rows turns pull-to-load off, while exactly 10 rows
			// keeps it on.
			if (data.getData().getData_list().size() < page_size) {
				mList.setPullLoadEnable(false);
			} else {
				mList.setPullLoadEnable(true);
			}
			page++;
			items.addAll(data.getData().getData_list());
			adapter.notifyDataSetChanged();
		}
	}

	public static void gotoSearchHopitalActivity(Context ctx, int departID, String value) {
		Intent intent = new Intent();
		intent.setClass(ctx, SearchHospitalActivity.class);
		// The extra is added only for a positive id, so 0 or a negative id opens general keyword
		// search; an empty value leaves the current-selection row hidden.
		if (departID > 0) {
			intent.putExtra(DEPART_ID, departID);
		}
		if (!TextUtils.isEmpty(value)) {
			intent.putExtra(CURRENT_SELECTED_VALUE, value);
		}
		ctx.startActivity(intent);

	}

	public static void gotoSearchHopitalActivityFromDisease(Context ctx, int diseaseId, int starndartDepartId,
			String value) {
		Intent intent = new Intent();
		intent.setClass(ctx, SearchHospitalActivity.class);
		// The standard department id is passed only together with a positive disease id.
		if (diseaseId > 0) {
			intent.putExtra(DISEASE_ID, diseaseId);
			intent.putExtra(STANDART_DEPART_ID, starndartDepartId);
		}
		if (!TextUtils.isEmpty(value)) {
			intent.putExtra(CURRENT_SELECTED_VALUE, value);
		}
		ctx.startActivity(intent);
	}

	private class InnerAdapter extends AbsBaseAdapter<HospitalItem> {

		public InnerAdapter(Context context, List<HospitalItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent,
					com.quasaza.syvador.patient.R.layout.item_hospital_list);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			HospitalItem item = (HospitalItem) getItem(position);
			TextView name = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_hospital);
			TextView level = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_hospital_level);
			TextView address = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_address);
			ImageView pic = (ImageView) holder.getView(com.quasaza.syvador.patient.R.id.imageView1);
			TextView distance = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_distance);

			// Distance needs both a valid GPS flag and a location, otherwise the row shows
			// unknown; GetDistance takes the longitude before the latitude for both points.
			if (gpsValid && location != null) {
				double dis = GPSUtils.GetDistance(location.getLongitude(), location.getLatitude(),
						item.getHospital_longitude(), item.getHospital_latitude());
				distance.setText("距离：" + GPSUtils.convertDistance(dis));

			} else {
				distance.setText("距离：未知");
			}

			name.setText(item.getHospital_name());
			address.setText(item.getHospital_address());

			NImageLoader.getInstance().displayImage(item.getHospital_portrait(), pic, 0,
					com.quasaza.syvador.patient.R.drawable.empty_image);
			// In department or disease mode the second line shows the matching department instead
			// of the hospital level.
			if (diseaseID > 0 || departID > 0) {
				level.setText(item.getDepartment_name());
			} else {
				level.setText(item.getHospital_level_name());
			}

			return convertView;
		}
	}

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the shared location and redraws the rows so the distance text follows the
			// new GPS state; the adapter's location field is not replaced here.
			if (intent.getAction().equals(Actions.ACTION_GPS_CHANGED)) {
				PublicData.getInstance().setLocation(GPSUtils.getLocation(SearchHospitalActivity.this));
				PublicData.getInstance().setLocationValid(!GPSUtils.gpsInvalid(SearchHospitalActivity.this));
				gpsValid = PublicData.getInstance().isLocationValid();
				adapter.notifyDataSetChanged();
			}

		}

	}

}
