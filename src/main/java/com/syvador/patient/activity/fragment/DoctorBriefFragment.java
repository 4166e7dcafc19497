/*
 * Shows a doctor's introduction and labelled credentials, loaded by the "doctorid" argument. The
 * presenter callback sets the introduction text, or a placeholder when it is empty. It then
 * inflates one label row per item into layoutTitle, which is found by the base library's
 * layout_title id.
 */
package com.syvador.patient.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvador.patient.presenter.IDoctorBriefPresenter;
import com.syvador.patient.result.DoctorBriefResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.fragment.BaseFragment;

import java.util.List;

public class DoctorBriefFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContent(inflater.inflate(R.layout.fragment_doctor_brief, null));
		initPresenter();
		// tvContent and layoutTitle are assigned after this request, so the callback must not
		// arrive before this method returns.
		presenter.getData(getArguments().getInt("doctorid"));
		tvContent = (TextView) v.findViewById(R.id.tv_content);
		layoutTitle = (LinearLayout) v.findViewById(com.raltetia.cm.R.id.layout_title);
		return v;
	}
	protected void initView(View v) {
		super.initView(v);
		hideTitle();
	};
	private IDoctorBriefPresenter presenter;
	TextView tvContent;
	LinearLayout layoutTitle;
	/**
	 * Indexed by lable_type minus one, so types 1 to 6 are expected; lable_type 3 picks
	 * icon_spec_award_sel.
	 */
	int icons[] = new int[] { R.drawable.icon_teacher_sel, R.drawable.icon_special_title_sel, R.drawable.icon_spec_award_sel, R.drawable.icon_school_sel,
			R.drawable.icon_achieve_sel, R.drawable.icon_card };

	private void initPresenter() {
		presenter = new IDoctorBriefPresenter(this) {
			@Override
			public void onGetDataCallback(DoctorBriefResult.DoctorBriefData data) {
				super.onGetDataCallback(data);
				if (TextUtils.isEmpty(data.getIntroduction()))
					tvContent.setText("暂无个人简介");
				else
					tvContent.setText(data.getIntroduction());
				// A null label list leaves the row empty, because addTitles itself does not check
				// for null.
				if (data.getDoctor_lables() != null)
					addTitles(data.getDoctor_lables());
			}
		};
	}

	private void addTitles(List<DoctorBriefResult.LabelItem> items) {
		for (DoctorBriefResult.LabelItem item : items) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_doctor_title, null);
			// Every label view gets the same weight of 1 inside layoutTitle.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			TextView tvTitle = ((TextView) view.findViewById(R.id.tv_doctor_title));
			tvTitle.setText(item.getLable_content());

			ImageView img = (ImageView) view.findViewById(R.id.ImageView03);
			img.setBackgroundDrawable(getResources().getDrawable(icons[item.getLable_type() - 1]));
			layoutTitle.addView(view, p);
		}
	}
}
