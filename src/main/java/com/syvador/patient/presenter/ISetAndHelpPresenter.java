/*
 * Submits a feedback text for the current user and reports the server's message back through
 * onSaveFeedBackCallback. sendFeedBack reads the user id from the UserInfo singleton at call time
 * and shows the loading view while the POST runs. When the code is 0 it forwards only the message
 * string, not a data object.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.UserInfo;
import com.syvador.patient.url.GlobalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

/** 设置和帮助的 */
public class ISetAndHelpPresenter extends IBasePresenter {
	public ISetAndHelpPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	public void sendFeedBack(String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", UserInfo.getInstance().getUserId());
		// content is put unchanged, so an empty or null text is not rejected here.
		params.put("content", content);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				GlobalUrls.save_feedback, params,
				new ResponseHandlerListener<BaseResult>(BaseResult.class) {
					@Override
					public void onSuccess(NRequest request, BaseResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							onSaveFeedBackCallback(data.getMsg());
						}
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	public void onSaveFeedBackCallback(String msg) {

	}

}
