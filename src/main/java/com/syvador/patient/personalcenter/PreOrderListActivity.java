/*
 * Shows the user's booking orders as a paged list. getRequest posts the user id, pageTemp and
 * PAGE_SIZE to PersonalUrls.get_preorders, with pageTemp chosen first by onRefreshPrepear or
 * onLoadMorePrepear. onReceive clears the list when the first page comes back, turns pull-to-load
 * on only after a full page, and appends the records while advancing page. The adapter and the
 * click listener both read the same items list, and tapping a row opens PreOrderDetailActivity.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.result.PreOrderResult;
import com.syvador.patient.url.PersonalUrls;
import com.syvador.patient.util.Utils;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.XlistActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//个人中心--挂号预约单列表
public class PreOrderListActivity extends XlistActivity<PreOrderResult> {
	/**
	 * Next page to request after the records received so far. A refresh resets it to 1, and
	 * onReceive increments it.
	 */
	private int page = 1;
	/**
	 * Page number actually sent. A value of 1 makes onReceive clear the list first.
	 */
	private int pageTemp;
	/**
	 * Passed to Utils.getLoadMorePage. This class never assigns it, so it stays 0.
	 */
	private int delCount;
	List<PreOrderResult.PreOrderItem> items;
	private InnerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_preorder));
		hideSearchBar();

		// Starts empty; rows appear only as onReceive adds records.
		items = new ArrayList<PreOrderResult.PreOrderItem>();

		adapter = new InnerAdapter(this, items);
		mList.setDivider(new ColorDrawable(getResources().getColor(com.raltetia.cm.R.color.divider)));
		mList.setDividerHeight(1);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The click position is one more than the index in items, so one is subtracted to
				// get the tapped record.
				PreOrderDetailActivity.gotoPreOrderDetailActivity(PreOrderListActivity.this, items.get(position - 1));
			}
		});

		reload();
	}

	private class InnerAdapter extends AbsBaseAdapter<PreOrderResult.PreOrderItem> {

		public InnerAdapter(Context context, List<PreOrderResult.PreOrderItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent,
					R.layout.item_preorder);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			// Reads the outer items list, which is the same list handed to the adapter's
			// constructor.
			PreOrderResult.PreOrderItem item = items.get(position);
			TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
			TextView tvPosition = (TextView) holder.getView(R.id.tv_position);
			TextView tvTime = (TextView) holder.getView(R.id.tv_time);
			tvTitle.setText(item.getHospital_name());
			tvPosition.setText(item.getDoctor_title_name());
			tvTime.setText(item.getDuty_date());
			return convertView;
		}

	}

	public static void gotoPreOrderListActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, PreOrderListActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected NRequest getRequest() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_id", "" + UserInfo.getInstance().getUserId());
		params.put("page", "" + pageTemp);
		// The full-page check in onReceive and the getLoadMorePage call use the same PAGE_SIZE.
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST,
				PersonalUrls.get_preorders, params, null);
	}

	@Override
	protected void onRefreshPrepear() {
		page = 1;
		pageTemp = page;
	}

	@Override
	protected void onLoadMorePrepear() {
		// Load more takes its page from page, delCount and PAGE_SIZE.
		pageTemp = Utils.getLoadMorePage(page, delCount, DataDefine.PAGE_SIZE);
	}

	@Override
	protected Class<PreOrderResult> getResponseClass() {
		return PreOrderResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request, PreOrderResult obj) {
	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request, PreOrderResult data) {
		// A first-page response replaces the list. The list is notified straight after clearing,
		// so old rows disappear even when no records follow.
		if (pageTemp == 1) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		// A page with fewer than PAGE_SIZE records, or with none, counts as the last one and turns
		// pull-to-load off.
		if (data.getData() != null && data.getData().getOrder_records() != null
				&& data.getData().getOrder_records().size() >= DataDefine.PAGE_SIZE) {
			mList.setPullLoadEnable(true);
		} else {
			mList.setPullLoadEnable(false);
		}
		// page goes up whenever a record list is present, even an empty one. For example, after a
		// refresh page is 1; the first response makes it 2, and the next load more starts from 2.
		if (data.getData() != null && data.getData().getOrder_records() != null) {
			page++;
			items.addAll(data.getData().getOrder_records());
			adapter.notifyDataSetChanged();
		}
	}

}
