/*
 * Fetches doctors matching caller-built criteria and shows the loading indicator from onStart to
 * onEnd. When the reply code is 0, the doctor list goes to onGetDataCallback, which is empty here,
 * so a subclass must override it to use the list. Other codes give no callback.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.DoctorItem;
import com.syvador.patient.result.MatchDoctorsResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.List;
import java.util.Map;

public class IMatchDoctorsPresenter extends IBasePresenter {

	public IMatchDoctorsPresenter(BaseViewImpl baseView) {
		super(baseView);
	}

	/**
	 * The map is posted unchanged, so its keys must already match what get_match_doctors expects;
	 * unlike the order presenter, no user id is added.
	 */
	public void getData(Map<String, String> params) {
		NRequest request = new NJsonRequest(NRequest.METHOD_POST, PersonalUrls.get_match_doctors, params,
				new ResponseHandlerListener<MatchDoctorsResult>(MatchDoctorsResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request, MatchDoctorsResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							onGetDataCallback(data.getData());
						}
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	public void onGetDataCallback(List<DoctorItem> data) {

	}
}
