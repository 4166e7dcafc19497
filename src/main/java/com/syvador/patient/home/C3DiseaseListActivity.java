/*
 * Shows a searchable, paged list of diseases under the first-level disease id it was launched
 * with, and returns the tapped item to the caller. Each request posts ci1_id, keyword, page and
 * page_size to the C3 disease list URL through the XlistActivity base. onRefreshPrepear and
 * onLoadMorePrepear choose the page to request, and onReceive either replaces or extends the items
 * backing the adapter. A tap sets RESULT_OK with the chosen item under SENDER and finishes.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.result.C3DiseaseResult;
import com.syvador.patient.url.GlobalUrls;
import com.syvador.patient.util.Utils;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.BaseActivity;
import com.raltetia.cm.activity.XlistActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.impl.NJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C3DiseaseListActivity extends XlistActivity<C3DiseaseResult> {
	public static final String C1_DISEASE_ID_STRING = "c1_disease_id";
	public static final String SENDER = "SENDER";
	private InnerAdapter adapter;
	private List<C3DiseaseResult.C3DiseaseData> items;

	/**
	 * Taken from the launching intent; it defaults to 0 when the extra is absent.
	 */
	int c1_disease_id;
	String keyword = "";
	/**
	 * page is the next page to load, and pageTemp is the page the current request actually asks
	 * for.
	 */
	private int page = 1;
	private int delCount;
	private int pageTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c1_disease_id = getIntent().getIntExtra(C1_DISEASE_ID_STRING, 0);
		items = new ArrayList<C3DiseaseResult.C3DiseaseData>();
		adapter = new InnerAdapter(C3DiseaseListActivity.this, items);
		mList.setAdapter(adapter);
		mList.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		mList.setDividerHeight(0);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header, data rows start at 1
				if (position < 1 || position > items.size())
					return;
				Intent data = new Intent();
				// Sent as Serializable, which C3DiseaseData is through NormalItem.
				data.putExtra(SENDER, items.get(position - 1));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setTitle("疾病详情选择");
		reload();

	}

	@Override
	protected void doSearch(String content) {
		super.doSearch(content);
		// The new keyword takes effect in the next getRequest call.
		keyword = content;
		reload();
	}

	@Override
	protected NRequest getRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ci1_id", c1_disease_id + "");
		params.put("keyword", keyword);
		params.put("page", pageTemp + "");
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.C3_Disease_list, params, null);
	}

	@Override
	protected void onRefreshPrepear() {

		// A refresh restarts at page 1, which makes onReceive clear the old items before adding
		// new ones.
		page = 1;
		pageTemp = page;

	}

	@Override
	protected void onLoadMorePrepear() {
		// The load-more page is worked out by Utils.getLoadMorePage from the page counter,
		// delCount and the page size.
		pageTemp = Utils.getLoadMorePage(page, delCount, DataDefine.PAGE_SIZE);
	}

	@Override
	protected Class<C3DiseaseResult> getResponseClass() {
		return C3DiseaseResult.class;
	}

	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request, C3DiseaseResult obj) {

	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request, C3DiseaseResult data) {
		// Items are cleared only when page 1 was requested, so load-more results are appended
		// after the existing rows.
		if (pageTemp == 1) {
			items.clear();
		}
		// A full page suggests more rows may follow. With a page size of 20, a reply of 20 items
		// enables pull-to-load, while 7 items or a null list disables it.
		if (data.getData() != null && data.getData() != null && data.getData().size() >= DataDefine.PAGE_SIZE) {
			mList.setPullLoadEnable(true);
		} else {
			mList.setPullLoadEnable(false);
		}
		if (data.getData() != null) {
			// page advances only on a non-null reply; for example, after page 1 arrives page
			// becomes 2 for the next load-more.
			page++;
			C3DiseaseListActivity.this.items.addAll(data.getData());
			adapter.notifyDataSetChanged();
		}
	}

	private class InnerAdapter extends AbsBaseAdapter<C3DiseaseResult.C3DiseaseData> {

		public InnerAdapter(Context context, List<C3DiseaseResult.C3DiseaseData> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent,
					com.quasaza.syvador.patient.R.layout.item_select);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			TextView tv = (TextView) holder.getView(com.quasaza.syvador.patient.R.id.tvName);
			tv.setText(mList.get(position).getName());
			return convertView;
		}

	}

	/**
	 * ctx is cast to BaseActivity, so it must be one; the chosen item comes back to that
	 * activity's result callback with this requestCode.
	 */
	public static void gotoC3DiseaseListActivity(Context ctx, int c1id, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(ctx, C3DiseaseListActivity.class);
		intent.putExtra(C1_DISEASE_ID_STRING, c1id);
		((BaseActivity) ctx).startActivityForResult(intent, requestCode);
	}

}
