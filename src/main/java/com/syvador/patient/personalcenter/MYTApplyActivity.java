/*
 * Lists the signed-in user's orders in a paged pull-to-refresh list, and tapping a row opens that
 * order's detail screen. getRequest posts user_id, page and page_size, taking the page number from
 * pageTemp. onRefreshPrepear resets pageTemp to 1, and onLoadMorePrepear derives it from page and
 * delCount. onReceive clears items when page 1 returns, appends any orders, advances page, and
 * keeps load-more on only while a full page came back. InnerAdapter binds rows and colours the
 * status badge and side strip by order status.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.result.MYTApplyResult;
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

public class MYTApplyActivity extends XlistActivity<MYTApplyResult>{

	private InnerAdapter adapter;
	
	/**
	 * page is the next page to ask for; pageTemp is the page the current request uses.
	 */
	private int page = 1;
	private int delCount;
	private int pageTemp;
	/**
	 * InnerAdapter.getView reads rows straight from this list, so notifyDataSetChanged after each
	 * change is enough.
	 */
	List<MYTApplyResult.MYTApplyItem> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_mytapply));	
		hideSearchBar();
		items = new ArrayList<MYTApplyResult.MYTApplyItem>();
		adapter = new InnerAdapter(this, items);
		mList.setDividerHeight(1);
		mList.setAdapter(adapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position 1 maps to items.get(0): the list's position runs one ahead of the
				// list index.
				MYTOrderDetailActivity.gotoMYTOrderDetailActivity(MYTApplyActivity.this, items.get(position-1).getOrder_id());
			}
		});
		reload();
	}
	
	public static void gotoMYTApplyActivity(Context ctx){
		Intent intent = new Intent();
		intent.setClass(ctx, MYTApplyActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected NRequest getRequest() {
		Map<String,String> params = new HashMap<String, String>();
		params.put("user_id", UserInfo.getInstance().getUserId()+"");
		params.put("page", pageTemp+"");
		// The same PAGE_SIZE is used in onLoadMorePrepear and onReceive.
		params.put("page_size", DataDefine.PAGE_SIZE + "");
		return new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_myorders, params, null);
	}

	@Override
	protected void onRefreshPrepear() {
		// A refresh restarts from page 1, which also makes onReceive clear the old rows.
		page = 1;
		pageTemp = page;
	}

	@Override
	protected void onLoadMorePrepear() {
		pageTemp = Utils.getLoadMorePage(page,delCount, DataDefine.PAGE_SIZE);
	}


	@Override
	protected Class<MYTApplyResult> getResponseClass() {
		return MYTApplyResult.class;
	}

	@Override
	protected void onReceive(boolean isLoadMore, NRequest request,MYTApplyResult data) {
		// The rows are cleared before the new ones are added, so a refresh replaces the list
		// instead of appending to it.
		if (pageTemp == 1) {
			items.clear();
			adapter.notifyDataSetChanged();
		}
		// With a PAGE_SIZE of 10, for example, a reply of 7 orders turns pull-to-load off, while
		// 10 leaves it on; a missing data or orders list also turns it off.
		if (data.getData()==null||data.getData().getOrders() == null ||data.getData().getOrders().size() < DataDefine.PAGE_SIZE) {
			mList.setPullLoadEnable(false);
		}else{
			mList.setPullLoadEnable(true);
		}
		if(data.getData()!=null && data.getData().getOrders() != null){
			// page advances only when an orders list arrived, so a reply without one leaves the
			// next load-more on the same page.
			page++;
			items.addAll(data.getData().getOrders());
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Returning false means no background step is wanted, which matches the empty
	 * handleSuccessBackground below.
	 */
	@Override
	protected boolean isNeedHandleBackground() {
		return false;
	}

	@Override
	protected void handleSuccessBackground(NRequest request, MYTApplyResult obj) {
		
	}

	
	private class InnerAdapter extends AbsBaseAdapter<MYTApplyResult.MYTApplyItem>{
		
		public InnerAdapter(Context context, List<MYTApplyResult.MYTApplyItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is built for a fresh row or reused from convertView; the tag is set only
			// on newly created rows.
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, R.layout.item_mytapply);
            if (convertView == null) {
            	convertView = holder.getView();
            	convertView.setTag(holder);
            }
            
            //构建页面
            View view = holder.getView(com.raltetia.cm.R.id.view1);
			TextView tvPatient = (TextView) holder.getView(R.id.tv_patient);
			TextView tvDoctor = (TextView) holder.getView(R.id.tv_docotor);
			TextView tvDate = (TextView) holder.getView(R.id.tv_date);
			TextView tvPosition = (TextView) holder.getView(R.id.tv_position);
			TextView tvHospital = (TextView) holder.getView(R.id.tv_hospital);
			// The colour is reset on every bind because a recycled row may still have the main
			// colour from an ORDER_STATUS_APPROVE_APPLYDOCTOR_READ row.
			tvDoctor.setTextColor(getResources().getColor(com.raltetia.cm.R.color.font_333333));
			
            MYTApplyResult.MYTApplyItem item = items.get(position);
            tvPatient.setText(item.getTrue_name());
            tvDoctor.setText(item.getDoctor_name());
            tvPosition.setText(item.getDoctor_title_name());
            tvDate.setText(item.getDuty_date());
            tvHospital.setText(item.getHospital_name());
        	TextView tvState = (TextView) holder.getView(R.id.tv_state);
        	tvState.setText(item.getOrder_status_name());
        	// mutate() gives this row's badge its own drawable state, so setting its colour does
        	// not recolour other rows that share the same background.
        	GradientDrawable gd = (GradientDrawable) tvState.getBackground().mutate();
        	gd.setColor(Utils.getMYTOrderColor(item.getOrder_status()));
        	// The side strip gets the same status colour as the badge.
        	view.setBackgroundColor(Utils.getMYTOrderColor(item.getOrder_status()));
            // For ORDER_STATUS_APPROVE_APPLYDOCTOR_READ, the doctor line shows a matching message
            // and the hospital and position are cleared.
            if(item.getOrder_status()==DataDefine.ORDER_STATUS_APPROVE_APPLYDOCTOR_READ){
            	tvDoctor.setTextColor(getResources().getColor(R.color.maincolor));
            	tvDoctor.setText("云护士正在为您匹配合适的医生");
            	tvHospital.setText(null);
            	tvPosition.setText(null);
            }
            return convertView;
		}
	}
}
