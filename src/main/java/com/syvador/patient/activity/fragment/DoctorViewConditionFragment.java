/*
 * Shows a doctor's consultation conditions, loaded by the "doctorid" argument, one per line in a
 * single text view. A placeholder is shown until the data arrives.
 */
package com.syvador.patient.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvador.patient.presenter.IDiagnoseConditionPresenter;
import com.syvador.patient.result.DiagnoseConditionResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.fragment.BaseFragment;

public class DoctorViewConditionFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContent(inflater.inflate(R.layout.fragment_diagnose_condition, null));
		initPresentor();
		// tvContent is assigned after this request, so the callback must not arrive before
		// onCreateView returns.
		conditionPresenter.getData(getArguments().getInt("doctorid"));
		tvContent = (TextView) v.findViewById(R.id.tv_content);
		// The placeholder stays when the callback gets null data or no settings list.
		tvContent.setText("暂无接诊条件");
		return v;
	}
	
	protected void initView(View v) {
		super.initView(v);
		hideTitle();
	};

	IDiagnoseConditionPresenter conditionPresenter;
	TextView tvContent;

	private void initPresentor() {
		conditionPresenter = new IDiagnoseConditionPresenter(this) {
			@Override
			public void onGetDataCallback(DiagnoseConditionResult.DiagnoseConditionData data) {
				super.onGetDataCallback(data);
				if (data == null || data.getReceiving_settings() == null)
					return;
				StringBuilder sb = new StringBuilder();
				// Each setting gets a trailing newline, so the settings A and B become "A\nB\n".
				for (String s : data.getReceiving_settings()) {
					sb.append(s + "\n");
				}
				tvContent.setText(sb.toString());
			}
		};
	}
}
