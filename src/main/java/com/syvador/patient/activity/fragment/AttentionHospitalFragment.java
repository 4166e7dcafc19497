/*
 * Lists the hospitals the user follows, without load-more, and shows each one's distance from the
 * device. Each request first stores the current GPS validity and location in PublicData, and the
 * adapter then reads them when it draws rows. Each successful response replaces the whole list.
 * Tapping a row opens the departments screen for that hospital and copies its id, name and type
 * into the static RegistrationInfo fields.
 */
package com.syvador.patient.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.consts.PublicData;
import com.syvador.patient.home.SearchDepartActivity;
import com.syvador.patient.result.AttentionHospitalResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.fragment.XListFragment;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.GPSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionHospitalFragment extends
		XListFragment<AttentionHospitalResult> {
	InnerAdapter adapter;
	private int page;
	private int page_size = DataDefine.PAGE_SIZE;
	private List<AttentionHospitalResult.AttentionHospitalItem> items;
	private int pageTemp;// 当前页

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init(View v) {
		super.init(v);

		items = new ArrayList<AttentionHospitalResult.AttentionHospitalItem>();
		adapter = new InnerAdapter(getActivity(), items);
		mList.setAdapter(adapter);
		mList.setDivider(getResources().getDrawable(R.color.divider));
		mList.setDividerHeight(1);
		// Pull-up load is turned off, so new data only comes from a refresh.
		mList.setPullLoadEnable(false);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SearchDepartActivity.gotoSearchDepartActivity(getActivity(),
						items.get((int) id).getHospital_id(), items.get((int) id));
				RegistrationInfo.hopitalId = items.get((int) id)
						.getHospital_id();
				RegistrationInfo.hopitalName = items.get((int) id)
						.getHospital_name();
				RegistrationInfo.hopitalType = items.get((int) id)
						.getHospital_type();
			}
		});

		hideTitle();
		hideSearchBar();

		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected NRequest getRequest() {
		// The location is refreshed before every request, so the rows drawn from the response use
		// the current fix and validity flag.
		PublicData.getInstance().setLocationValid(!GPSUtils.gpsInvalid(getContext()));
		PublicData.getInstance().setLocation(GPSUtils.getLocation(getContext()));
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", UserInfo.getInstance().getUserId());
		params.put("page", pageTemp + "");
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST,
				PersonalUrls.get_attention_hospital, params, null);
	}

	@Override
	protected void onRefreshPrepear() {
		pageTemp = 1;
	}

	@Override
	protected void onLoadMorePrepear() {
		pageTemp = page + 1;
	}

	@Override
	protected Class<AttentionHospitalResult> getResponseClass() {
		return AttentionHospitalResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request,
			AttentionHospitalResult obj) {

	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request,
			AttentionHospitalResult data) {
		if (data != null && data.getCode() == 0 && data.getData() != null) {
			// The list is cleared on every successful response, whatever isLoadMore is, so the
			// shown rows are always exactly the last response. A null result, a non-zero code or
			// null data keeps the current rows.
			items.clear();
			items.addAll(data.getData());
			adapter.notifyDataSetChanged();
		}
	}

	private class InnerAdapter extends AbsBaseAdapter<AttentionHospitalResult.AttentionHospitalItem> {

		public InnerAdapter(Context context, List<AttentionHospitalResult.AttentionHospitalItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView,
					parent, com.quasaza.syvador.patient.R.layout.item_hospital_list);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}

			// getItem returns an Object here, hence the cast to the row type.
			AttentionHospitalResult.AttentionHospitalItem item = (AttentionHospitalResult.AttentionHospitalItem) getItem(position);
			TextView name = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_hospital);
			TextView level = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_hospital_level);
			TextView address = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_address);
			ImageView pic = (ImageView) holder.getView(com.quasaza.syvador.patient.R.id.imageView1);
			name.setText(item.getHospital_name());
			address.setText(item.getHospital_address());
			TextView distance = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_distance);
			NImageLoader.getInstance().displayImage(
					item.getHospital_portrait(), pic, 0,
					com.quasaza.syvador.patient.R.drawable.empty_image);

			level.setText(item.getHospital_level_name());

			// Distance is shown only when the location is marked valid and a fix exists; otherwise
			// the row shows a fixed "unknown" text.
			if(PublicData.getInstance().isLocationValid() && PublicData.getInstance().getLocation() != null) {
				// Both points are passed longitude first, then latitude: the device location and
				// then the hospital's coordinates.
				double dis = GPSUtils.GetDistance(PublicData.getInstance().getLocation().getLongitude(),PublicData.getInstance().getLocation().getLatitude(),item.getHospital_longitude(), item.getHospital_latitude());
				// convertDistance formats the raw distance for display after the fixed label.
				distance.setText("距离：" + GPSUtils.convertDistance(dis));
			}else{
				distance.setText("距离：未知");
			}

			return convertView;
		}
	}
}
