/*
 * Shows the user's followed doctors as a paged pull list and lets them open a doctor's profile or
 * start a chat. getRequest posts user_id, the pending page and the page size. The refresh and
 * load-more hooks set the pending page, and onReceive makes it the current page only once a
 * response succeeds. Tapping a row's message icon sends that doctor's id to ICanIMPresenter, and
 * its success callback maps the id back to a row to open ChatActivity.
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

import com.syvador.im.hx.ChatActivity;
import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.personalcenter.AttentionDoctorBasicInfoActivity;
import com.syvador.patient.presenter.ICanIMPresenter;
import com.syvador.patient.result.AttentionDoctorsResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.fragment.XListFragment;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionDoctorFragment extends XListFragment<AttentionDoctorsResult> {
    InnerAdapter adapter;
	/**
	 * page is the last page loaded successfully, and pageTemp is the page the next request asks
	 * for.
	 */
	private int page;
	private int page_size = DataDefine.PAGE_SIZE;
	private List<AttentionDoctorsResult.AttentionDoctorsItem> items;
	private int pageTemp;
	private ICanIMPresenter imPresenter;
	private boolean canIM = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void init(View v) {
		super.init(v);

		items = new ArrayList<AttentionDoctorsResult.AttentionDoctorsItem>();
		adapter = new InnerAdapter(getActivity(), items);
		mList.setAdapter(adapter);
		// Rows get a 1-pixel divider drawn with the shared divider color.
		mList.setDivider(getResources().getDrawable(R.color.divider));
		mList.setDividerHeight(1);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position counts the list header, hence the offset
				AttentionDoctorBasicInfoActivity.gotoAttentionDoctorBasicInfoActivity(
						getActivity(), items.get(position - 1));
			}
		});

		hideTitle();
		hideSearchBar();

		reload();
		// Set up after the list is wired, since it is only needed once a message icon is tapped.
		imPresenter = new ICanIMPresenter(this) {
			@Override
			public void onGetDataCallback(BaseResult data,
					int doctorId) {
				super.onGetDataCallback(data, doctorId);

				canIM = true;

				if (!canIM) {
					showToast(getResources().getString(com.quasaza.syvador.patient.R.string.msg_im_colsed));
				} else {
					// The callback carries only the doctor id, so the row is found again by id. If
					// the list was refreshed and the doctor is gone, the index is -1 and no chat
					// is opened.
					int index = findItemByDoctorId(doctorId);
					if(index != -1){
						ChatActivity.gotoChatActivity(getActivity(),
								items.get(index).getEasymob_id() , items.get(index).getDoctor_name(), items.get(index).getDoctor_id(), items.get(index).getDoctor_portrait());
					}
				}
			}

			@Override
			public void onUnGetDataCallback(BaseResult data, int doctorId) {
				// A refusal shows the server's reason.
				showToast(data.getMsg());
			}
		};
	}

	/**
	 * Returns the index of the item with the given doctor id, or -1 if none.
	 */
	private int findItemByDoctorId(int doctorId) {
		// If ids repeat, the loop stops at the first match.
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i).getDoctor_id() == doctorId){
				index = i;
				break;
			}
		}
		return index;
	}

	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == com.quasaza.syvador.patient.R.id.img_msg){
			// The tag is the adapter position set in getView; it is turned back into an int to
			// index items.
			int index = Integer.parseInt(v.getTag().toString());
			imPresenter.getData(items.get(index).getDoctor_id());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected NRequest getRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", UserInfo.getInstance().getUserId());
		// Pages start at 1. For example, after page 2 has loaded, a load-more asks for page 3.
		params.put("page", pageTemp + "");
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST,
				PersonalUrls.get_attention_doctor, params, null);
	}

	@Override
	protected void onRefreshPrepear() {
		pageTemp = 1;
	}

	@Override
	protected void onLoadMorePrepear() {
		// Built from page, not pageTemp, so a failed load-more asks for the same page again next
		// time.
		pageTemp = page + 1;
	}

	@Override
	protected Class<AttentionDoctorsResult> getResponseClass() {
		return AttentionDoctorsResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request,
			AttentionDoctorsResult obj) {

	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request,
			AttentionDoctorsResult data) {
		// A refresh replaces the whole list and a load-more appends the next page. A null result, a
		// non-zero code or null data leaves the current rows unchanged.
		if (data != null && data.getCode() == 0 && data.getData() != null) {
			if (!isLoadMore)
				items.clear();
			// page moves forward only here, after a good response, which keeps it from getting
			// ahead of the rows actually shown.
			page = pageTemp;
			items.addAll(data.getData());
			adapter.notifyDataSetChanged();
		}
	}

	private class InnerAdapter extends AbsBaseAdapter<AttentionDoctorsResult.AttentionDoctorsItem> {

		public InnerAdapter(Context context, List<AttentionDoctorsResult.AttentionDoctorsItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView,
					parent, com.quasaza.syvador.patient.R.layout.item_attentdoctor_list);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}

			TextView tvName = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_name);
			TextView tvPostion = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_position);
			TextView tvHospital = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_address);
			TextView tvKnife = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_knife);
			TextView tvFlower = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tv_flower);
			ImageView head = (ImageView) holder.getView(com.quasaza.syvador.patient.R.id.imageView1);
			ImageView imgMsg = (ImageView) holder.getView(com.quasaza.syvador.patient.R.id.img_msg);
			// The position is written on every bind because row views are reused, so a stale tag
			// would point to the wrong doctor.
			imgMsg.setTag(position);
			imgMsg.setOnClickListener(AttentionDoctorFragment.this);

			// The adapter's list and items are the same object, so position indexes the same rows.
			AttentionDoctorsResult.AttentionDoctorsItem item = items.get(position);
			tvName.setText(item.getDoctor_name());
			tvPostion.setText(item.getDoctor_title_name());
			tvHospital.setText(item.getDoctor_hospital_name());
			// Counts go through String.valueOf because TextView.setText(int) would treat a number
			// as a resource id.
			tvKnife.setText(String.valueOf(item.getOperation_count()));
			tvFlower.setText(String.valueOf(item.getFlower()));

			NImageLoader.getInstance().displayImage(
					item.getDoctor_portrait(), head, 0,
					com.quasaza.syvador.patient.R.drawable.icon_default_head);

			return convertView;
		}
	}

}
