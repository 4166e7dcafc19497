/*
 * Requests one booking order's detail by order id and passes the reply's data to
 * onGetDataCallback, which a subclass overrides. getData builds a POST whose only parameter is the
 * id, shows the loading view from start to end, and calls the hook only when the reply code is 0.
 * onFailure is not overridden here, so a failed request produces no hook call from this class.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.PreOrderDetailResult;
import com.syvador.patient.url.PersonalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.Map;

public class IPreOrderDetailPresenter extends IBasePresenter {
	public IPreOrderDetailPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	public void getData(int orderID) {
		Map<String, String> params = new HashMap<String, String>();
		// The id becomes text by string concatenation. No range check is made, so 0 or a negative
		// id is sent as is.
		params.put("order_id", orderID + "");
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				PersonalUrls.get_order_detail, params,
				new ResponseHandlerListener<PreOrderDetailResult>(
						PreOrderDetailResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request,
										  PreOrderDetailResult data) {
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

	public void onGetDataCallback(PreOrderDetailResult.PreOrderDetailData data) {

	}
}
