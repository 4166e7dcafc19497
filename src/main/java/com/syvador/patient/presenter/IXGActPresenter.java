/*
 * Reports a push status for the current user to the server and only logs the reply. getData sends
 * the user id as role_id, the device token from UserInfo and the given state, with role_type and
 * terminal_type fixed at 1. No loading view is shown and no hook is called, so the caller learns
 * nothing of the outcome.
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
import com.raltetia.cm.tool.Logger;

import java.util.HashMap;
import java.util.Map;

/** 信鸽推送统计获取的presenter */
public class IXGActPresenter extends IBasePresenter {

	public IXGActPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	/** 发送统计数据 */
	public void getData(int state) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("role_type", 1 + "");
		params.put("role_id", UserInfo.getInstance().getUserId());
		params.put("terminal_type", 1 + "");
		params.put("xg_token", UserInfo.getInstance().getDeivceToken());
		params.put("xg_status", state + "");

		NRequest request = new NJsonRequest(NRequest.METHOD_POST, GlobalUrls.XG_Act,
				params, new ResponseHandlerListener<BaseResult>(
						BaseResult.class) {
					@Override
					public void onSuccess(NRequest request, BaseResult data) {
						super.onSuccess(request, data);
						// The server message is logged at warn level whatever the code is. The
						// onStart, onFailure and onEnd overrides only call super.
						Logger.warn("XG_ACT", data.getMsg());
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
					}
				});
		send(request);
	}
}
