/*
 * Shows a paged "pay detail" list on top of XlistActivity. onCreate fills the adapter with four
 * blank PayDetailData rows and then calls reload. The base class calls onRefreshPrepear or
 * onLoadMorePrepear to choose pageTemp, then getRequest to build a POST to
 * PersonalUrls.get_myorders with the user id, pageTemp and PAGE_SIZE. The rows are drawn with the
 * item layout and no data bound. onReceive has an empty body, so a response does not change the
 * list.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.result.PayDetailResult;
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

public class PayDetailActivity extends XlistActivity<PayDetailResult> {
	/**
	 * Base from which a load-more page number is derived; a refresh puts it back to 1.
	 */
	private int page = 1;
	/**
	 * Page number actually sent by getRequest. It is 0 until one of the prepare hooks has run.
	 */
	private int pageTemp;
	/**
	 * Passed to Utils.getLoadMorePage with page and PAGE_SIZE. This class never assigns it, so it
	 * stays 0.
	 */
	private int delCount;
	List<PayDetailResult.PayDetailData> items;
	private InnerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_paydetail));
		hideSearchBar();

		// Four empty entries give the list four rows before any response arrives. The adapter
		// holds this same list.
		items = new ArrayList<PayDetailResult.PayDetailData>();
		items.add(new PayDetailResult.PayDetailData());
		items.add(new PayDetailResult.PayDetailData());
		items.add(new PayDetailResult.PayDetailData());
		items.add(new PayDetailResult.PayDetailData());

		adapter = new InnerAdapter(this, items);
		// A one-pixel divider between rows.
		mList.setDividerHeight(1);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a row has no effect.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}
		});

		reload();
	}

	private class InnerAdapter extends AbsBaseAdapter<PayDetailResult.PayDetailData> {

		public InnerAdapter(Context context, List<PayDetailResult.PayDetailData> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A tag is set only on a freshly created view, so a recycled convertView keeps the
			// holder it was given. No field of the item at position is written, so every row shows
			// the layout as inflated.
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent,
					R.layout.item_paydetail);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			return convertView;
		}

	}

	public static void gotoPayDetailActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, PayDetailActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected NRequest getRequest() {
		Map<String, String> params = new HashMap<String, String>();

		// The user id and page are turned into strings by concatenation with "".
		params.put("user_id", "" + UserInfo.getInstance().getUserId());
		params.put("page", "" + pageTemp);
		// The same PAGE_SIZE is passed to Utils.getLoadMorePage below.
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST,
				PersonalUrls.get_myorders, params, null);
	}

	@Override
	protected void onRefreshPrepear() {
		page = 1;
		pageTemp = page;
	}

	@Override
	protected void onLoadMorePrepear() {
		// A load-more request takes its page from Utils.getLoadMorePage, using page, delCount and
		// the same PAGE_SIZE.
		pageTemp = Utils.getLoadMorePage(page, delCount, DataDefine.PAGE_SIZE);
	}

	@Override
	protected Class<PayDetailResult> getResponseClass() {
		return PayDetailResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request, PayDetailResult obj) {
	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request, PayDetailResult data) {

	}

}
