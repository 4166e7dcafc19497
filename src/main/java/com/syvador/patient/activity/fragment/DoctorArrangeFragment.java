/*
 * Shows a doctor's duty schedule as swipeable week pages above a row of consulting hospitals, and
 * starts booking when a bookable slot is tapped. The presenter callback builds one ArrangeView per
 * week, fills the hospital row, and then drops each duty item into its matching cell. A tap stores
 * that cell's duty in dutyData and calls preApply. The preApply callback reads the same field to
 * open the confirmation screen, so the latest tap wins.
 */
package com.syvador.patient.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvador.patient.consts.PublicData;
import com.syvador.patient.home.ApplyConfirmActivity;
import com.syvador.patient.presenter.IDoctorOrdersPresenter;
import com.syvador.patient.result.DoctorDutyOutputData;
import com.syvador.patient.result.DoctorZuozhenOutputData;
import com.syvador.patient.result.ViewArrangeResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.fragment.BaseFragment;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.utils.DateUtils;
import com.raltetia.cm.utils.ToastUtils;
import com.raltetia.cm.widget.ArrangeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DoctorArrangeFragment extends BaseFragment {

	List<ArrangeView> listViews;
	PagerAdapter adapter;
	ArrangeView arrangeView;
	DoctorDutyOutputData dutyData;
	/**
	 * Indexed by icon_type minus one, so types 1 to 3 are expected; icon_type 2 picks
	 * icon_hospital_2.
	 */
	int[] icons = new int[] {R.drawable.icon_hospital_1, R.drawable.icon_hospital_2, R.drawable.icon_hospital_3, };
	int[] icons_sel = new int[] { R.drawable.icon_hospital_4, R.drawable.icon_hospital_5, R.drawable.icon_hospital_6, };
	ViewPager viewPager;
	LinearLayout layoutHospital;
	IDoctorOrdersPresenter presenter;
	ViewArrangeResult.ViewArrangeData viewArrangeData;

	/*****************
	 * 排班
	 ********************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContent(inflater.inflate(R.layout.fragment_doctor_arrange, null));
		initPresenter();
		// The callback uses listViews and adapter, which are only created below, so it must not
		// arrive before this method returns.
		presenter.getData(getArguments().getInt("doctorid"));

		// Pages are the prebuilt ArrangeView objects in listViews, and each one is added and then
		// matched by identity as its own key.
		adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return listViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(listViews.get(position));
				return listViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(listViews.get(position));
			}
		};
		listViews = new ArrayList<ArrangeView>();
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);

		layoutHospital = (LinearLayout) v.findViewById(R.id.layoutHospital);
		return v;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		hideTitle();
	}

	private void initPresenter() {
		dutyData = new DoctorDutyOutputData();
		presenter = new IDoctorOrdersPresenter(this) {
			@Override
			public void onGetDataCallback(ViewArrangeResult.ViewArrangeData data) {
				super.onGetDataCallback(data);
				viewArrangeData = data;
				// Clearing first makes a repeated response replace the week pages rather than
				// append to them.
				listViews.clear();
				// Integer division drops partial weeks: 20 days gives 2 pages, and 5 days gives 0,
				// which is raised to 1.
				int weekcount = Math.max((data.getPeriod() / 7), 1);// 至少显示一周
				for (int i = 0; i < weekcount; i++) {
					arrangeView = new ArrangeView(DoctorArrangeFragment.this.getActivity(), null);
					Calendar calendar = java.util.Calendar.getInstance();
					calendar.setTime(DateUtils.parser(data.getStart_date(), "yyyy-MM-dd"));
					// Page i starts i weeks after start_date, so page 1 begins 7 days after page
					// 0.
					calendar.add(java.util.Calendar.DATE, (i * 7));
					arrangeView.setStartDate(calendar.getTime());
					arrangeView.setOnItemSelected(new ArrangeView.OnItemSelected() {
						@Override
						public void ItemSelected(View v, View oldView,
								ArrangeView.SelectedDateInfo info) {
							if (v.getTag() == null
									|| ((ViewGroup) v).getChildCount() == 0)
								return;
							// The duty comes from the tag that addArrangeItem set on the cell's
							// first child, and it overwrites the shared dutyData.
							dutyData = (DoctorDutyOutputData) ((ViewGroup) v)
									.getChildAt(0).getTag();

							// Only has_number 1 is bookable; duty_status 2 gets the stopped-clinic
							// message, and any other state gets the not-bookable one.
							if (dutyData.getHas_number() != 1) {
								if(dutyData.getDuty_status() == 2){
									ToastUtils.show("已停诊");
								}else{
									ToastUtils.show("不可约");
								}
								return;
							}
							PublicData.getInstance().getDiagnoseBean()
									.setDutySourceID(dutyData.getDuty_source_id());

							presenter.preApply(dutyData.getDuty_source_id());
						}
					});
					listViews.add(arrangeView);
				}
				// The pages must exist before addArrangeItem runs, because it looks up each item's
				// cell in listViews.
				adapter.notifyDataSetChanged();
				addHospital(data.getZuozhen_infos());
				addArrangeItem(data.getDuties());
			}

			@Override
			public void onGetPreApplyCallback(BaseResult data) {
				super.onGetPreApplyCallback(data);
				// On code 0 the confirmation screen gets the selected duty and its hospital entry,
				// which is null when no zuozhen_id matches.
				if (data.getCode() == 0) {
					ApplyConfirmActivity.gotoApplyConfirmActivity(DoctorArrangeFragment.this.getActivity(),
							dutyData,
							getZuoZhen(dutyData.getZuozhen_id()));
				} else {
					ToastUtils.show(getContext(), data.getMsg());
				}
			}
		};
	}

	private void addArrangeItem(List<DoctorDutyOutputData> items) {
		if (items == null)
			return;
		for (DoctorDutyOutputData item : items) {
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.item_arrange, null);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			ImageView img = (ImageView) v.findViewById(R.id.img_HospitalIcon);
			img.setImageDrawable(getResources().getDrawable(
					icons[item.getIcon_type() - 1]));

			// The cell is looked up by duty code and date on the first page, then on the second
			// page if there is one; unmatched items are not attached and get no tag.
			LinearLayout layout = listViews.get(0).getLayout(
					item.getDuty_code(), item.getDuty_date());
			if (layout == null && listViews.size() > 1)
				layout = listViews.get(1).getLayout(item.getDuty_code(),
						item.getDuty_date());
			v.findViewById(R.id.imageView2).setVisibility(View.GONE);
			if (layout != null) {
				v.setTag(item);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(v, p);

			}
			// Shows the has-slots text when has_number is 1, and otherwise the server's duty
			// status name.
			if (item.getHas_number() == 1) {
				((TextView) v.findViewById(R.id.tvNum)).setText("有号");
			} else {
				((TextView) v.findViewById(R.id.tvNum)).setText(item
						.getDuty_status_name());
			}
		}

	}

	/**
	 * Appends one weighted row per hospital with its name, yc_number and icon; a null list adds
	 * nothing.
	 */
	private void addHospital(List<DoctorZuozhenOutputData> items) {
		if (items == null)
			return;
		for (DoctorZuozhenOutputData item : items) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.item_arrange_hospital, null);
			((TextView) v.findViewById(R.id.tv_name)).setText(item
					.getZuozhen_hospital_name());

			((TextView) v.findViewById(R.id.tvNum)).setText(String
					.valueOf(item.getYc_number()));
			layoutHospital.addView(v, p);

			ImageView img = (ImageView) v.findViewById(R.id.img_HospitalIcon);
			img.setImageDrawable(getResources().getDrawable(
					icons[(item.getIcon_type() - 1)]));
		}
	}
	
	/**
	 * Returns the first entry in the last response whose zuozhen_id equals id, or null if none
	 * does; it needs viewArrangeData from the data callback.
	 */
	private DoctorZuozhenOutputData getZuoZhen(int id){
		DoctorZuozhenOutputData data = null;
		for (DoctorZuozhenOutputData item : viewArrangeData.getZuozhen_infos()) {
			if(item.getZuozhen_id() == id){
				data = item;
				break;
			}
		}
		return data;
	}
}
