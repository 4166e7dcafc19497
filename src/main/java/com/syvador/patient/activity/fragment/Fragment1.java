/*
 * A demo screen that puts a flow layout of six fixed text labels above a pull-to-refresh list of
 * numbered rows. Refresh and load-more each wait 5 seconds on the list's message queue. They then
 * edit the list handed to the adapter, notify the adapter and end the loading state. Rows use the
 * platform's simple one-line list item.
 */
package com.syvador.patient.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetia.cm.R;
import com.raltetia.cm.activity.fragment.BaseFragment;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.widget.FlowLayout;
import com.raltetia.cm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class Fragment1 extends BaseFragment {
	private XListView mXListView;
	private MyAdapter mMyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated directly and initView is called by hand, rather than going
		// through the base onCreateView and setContent.
		View v = inflater.inflate(R.layout.fragment_1, null);
		initView(v);
		return v;
	}

	@Override
	public void initView(View v) {

		// Built in code and later inserted at index 0 of the root view, which must therefore be a
		// ViewGroup.
		FlowLayout flowLayout = new FlowLayout(getActivity());
		flowLayout.setHorizontalSpacing(50);
		TextView t = new TextView(getActivity());
		t.setText("asadfasd");
		flowLayout.addView(t);

		TextView t1 = new TextView(getActivity());
		t1.setText("adddddddddddddddddd");
		flowLayout.addView(t1);

		TextView t2 = new TextView(getActivity());
		t2.setText("asasd");
		flowLayout.addView(t2);

		TextView t3 = new TextView(getActivity());
		t3.setText("asadfassssssssd");
		flowLayout.addView(t3);

		TextView t4 = new TextView(getActivity());
		t4.setText("asadsdsdfasd");
		flowLayout.addView(t4);

		TextView t5 = new TextView(getActivity());
		t5.setText("a");
		flowLayout.addView(t5);
		((ViewGroup) v).addView(flowLayout, 0);

		mXListView = (XListView) v.findViewById(com.quasaza.syvador.patient.R.id.list);

		// This list is passed to the adapter and edited by the refresh and load-more runnables
		// below before each notifyDataSetChanged.
		List<String> list = new ArrayList<String>();
		addSampleRows(list);
		mMyAdapter = new MyAdapter(getContext(), list);
		mXListView.setAdapter(mMyAdapter);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				System.out.println("-------start refresh---------");
				mXListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clearing before refilling keeps a refresh at 20 rows.
						list.clear();
						addSampleRows(list);
						mMyAdapter.notifyDataSetChanged();
						mXListView.stopRefresh();
						System.out.println("-------stop refresh---------");
					}
				}, 5000);
			}

			@Override
			public void onLoadMore() {
				System.out.println("-------start loadmore---------");
				mXListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Each load appends 20 more rows, so the list grows to 40, then 60, with
						// "0" to "19" repeating.
						addSampleRows(list);
						mMyAdapter.notifyDataSetChanged();
						mXListView.stopLoadMore();
						System.out.println("-------stop loadmore---------");
					}
				}, 5000);

			}
		});

	}

	/**
	 * Appends the strings "0" to "19", 20 rows per call.
	 */
	private void addSampleRows(List<String> list) {
		for (int i = 0; i < 20; i++) {
			list.add(i + "");
		}
	}

	private class MyAdapter extends AbsBaseAdapter<String> {
		public MyAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, android.R.layout.simple_list_item_1);
			// A new row takes the holder's view and keeps the holder as its tag; mList and context
			// come from AbsBaseAdapter.
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			TextView tv = holder.getView(android.R.id.text1);
			tv.setText(mList.get(position));
			return convertView;
		}

	}
}
