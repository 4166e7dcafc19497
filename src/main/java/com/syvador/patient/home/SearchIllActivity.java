/*
 * Two-pane disease picker: the left list shows first-level departments, and the right list shows
 * the diseases of the selected department, loaded page by page. The presenter's department
 * callback fills the left list and selects index 0. selectFirstDepart then resets paging and
 * requests that department's diseases, and each disease callback appends a page and advances page.
 * Tapping a disease stores the department in RegistrationInfo and opens hospital search in disease
 * mode.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.bean.DepartBean;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.presenter.IMedicalDepartPresenter;
import com.syvador.patient.result.DiseaseResult.DiseaseItem;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.adapter.AbsBaseAdapter;
import com.raltetia.cm.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchIllActivity extends BaseViewActivity {

	private List<DepartBean> pItems;
	private List<DiseaseItem> items;
	private ListView listLeft;
	private XListView listRight;
	private LeftAdapter mLeftAdapter;
	private RightAdapter mRightAdapter;
	/**
	 * Index into pItems of the highlighted department; both the disease request and the
	 * registration department read it.
	 */
	private int selectIndex;
	/**
	 * The department list is requested once with this value and is not paged further.
	 */
	private int pPage = 1;
	/**
	 * Next disease page to request; it is reset to 1 on each department change.
	 */
	private int page = 1;
	private IMedicalDepartPresenter mIMedicalDepartPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择疾病");
		setContentView(R.layout.activity_searchdisease);
		initView();
		initPresenter();

	}

	private void initView() {
		pItems = new ArrayList<DepartBean>();
		items = new ArrayList<DiseaseItem>();
		listLeft = (ListView) findViewById(R.id.left_list);
		listRight = (XListView) findViewById(R.id.right_list);
		// Only load-more is used on the disease list, since onRefresh is empty.
		listRight.setPullRefreshEnable(false);
		mLeftAdapter = new LeftAdapter();
		listLeft.setAdapter(mLeftAdapter);
		mRightAdapter = new RightAdapter(this, items);
		listRight.setAdapter(mRightAdapter);
		// 设置一级科室
		listLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking the department that is already selected does nothing; getItemId returns
				// the position, so both tests compare the same index.
				if (position != selectIndex && id != selectIndex) {
					selectFirstDepart((int) id);
				}
			}

		});
		// 选择疾病后查找医院
		listRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The department comes from the left-hand selection, not from the disease row.
				RegistrationInfo.departId = pItems.get(selectIndex).getStandard_department_id();
				RegistrationInfo.departName = pItems.get(selectIndex).getStandard_department_name();
				SearchHospitalActivity.gotoSearchHopitalActivityFromDisease(SearchIllActivity.this, items
						.get((int) id).getDisease_id(), RegistrationInfo.departId, items.get((int) id)
						.getDisease_name());
			}
		});

		listRight.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// page was already advanced by the last callback, so this asks for the following
				// page.
				mIMedicalDepartPresenter.getDiseaseListByDepart(
						pItems.get(selectIndex).getStandard_department_id(), page);
			}
		});
		// Set before any department arrives; the department callback selects index 0 again through
		// selectFirstDepart.
		selectIndex = 0;
		listLeft.setItemChecked(selectIndex, true);
	}

	private void initPresenter() {
		mIMedicalDepartPresenter = new IMedicalDepartPresenter(this) {
			@Override
			public void onFirstDepartCallBack(List<DepartBean> list) {
				super.onFirstDepartCallBack(list);
				pItems.clear();
				pItems.addAll(list);
				mLeftAdapter.notifyDataSetChanged();
				// An empty department list shows a toast and requests no diseases.
				if (pItems.size() > 0) {
					selectFirstDepart(0);
				} else {
					showToast("暂无科室");
				}
			};

			@Override
			public void onDiseaseCallBack(List<com.syvador.patient.result.DiseaseResult.DiseaseItem> list) {
				super.onDiseaseCallBack(list);
				// Page 1 replaces the list, so the results for a new department do not mix with
				// the old ones.
				if (page == 1) {
					items.clear();
				}
				// A null or short page turns load-more off, and a full page of
				// DataDefine.PAGE_SIZE keeps it on; a null list also leaves page unchanged.
				if (list != null && list.size() >= DataDefine.PAGE_SIZE) {
					listRight.setPullLoadEnable(true);
				} else {
					listRight.setPullLoadEnable(false);
				}
				if (list != null) {
					page++;
					items.addAll(list);
					mRightAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onSecondDepartStart() {
				super.onSecondDepartStart();
				// The progress dialog is shown only for the first page of a department.
				if (page == 1)
					showDialog(null);
			}

			@Override
			public void onSecondDepartEnd() {
				super.onSecondDepartEnd();
				hideDialog(null);
				// Also ends the list's load-more state.
				listRight.stopLoadMore();
			}
		};

		mIMedicalDepartPresenter.getFirstDepartList(pPage);

	}

	private void selectFirstDepart(int index) {
		// Clears the old diseases and turns load-more off before the request, so the right pane
		// stays empty until the new first page arrives; both adapters redraw so the highlight
		// moves.
		page = 1;
		selectIndex = index;
		items.clear();
		mLeftAdapter.notifyDataSetChanged();
		mRightAdapter.notifyDataSetChanged();
		listRight.setPullLoadEnable(false);
		mIMedicalDepartPresenter.getDiseaseListByDepart(pItems.get(index).getStandard_department_id(), page);
	}

	public static void gotoSearchIllActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, SearchIllActivity.class);
		ctx.startActivity(intent);
	}

	private class LeftAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsBaseAdapter.ViewHolder holder = AbsBaseAdapter.ViewHolder.getInstance(SearchIllActivity.this,
					convertView, parent, R.layout.item_left_ill);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}
			CheckedTextView tv = (CheckedTextView) holder.getView(R.id.tv_name);
			View layout = holder.getView(R.id.item_layout);
			tv.setText(pItems.get(position).getStandard_department_name());
			// The highlight follows selectIndex rather than the ListView's checked state.
			if (selectIndex == position) {
				tv.setChecked(true);
				layout.setBackgroundColor(getResources().getColor(com.raltetia.cm.R.color.leftselecotr));
			} else {
				tv.setChecked(false);
				layout.setBackgroundColor(getResources().getColor(com.raltetia.cm.R.color.mainbackcolor));
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return pItems.size();
		}

		@Override
		public Object getItem(int position) {
			return pItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	private class RightAdapter extends AbsBaseAdapter<DiseaseItem> {

		public RightAdapter(Context context, List<DiseaseItem> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.getInstance(context, convertView, parent, R.layout.item_searchdepart);
			if (convertView == null) {
				convertView = holder.getView();
				convertView.setTag(holder);
			}

			DiseaseItem item = (DiseaseItem) getItem(position);
			TextView tv = (TextView) holder.getView(R.id.tv_title);
			tv.setText(item.getDisease_name());
			return convertView;
		}
	}
}
