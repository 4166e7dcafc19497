/*
 * Fetches banner images and passes the list to onGetDataCallback. The request runs with no loading
 * indicator, since onStart and onEnd only call their super methods.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.result.BannerImageResult;
import com.syvador.patient.url.GlobalUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IBannerPresenter extends IBasePresenter {
	
	public IBannerPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	public void getImages() {
		Map<String, String> params = new HashMap<String, String>();
		// Requests only the first page, 100 items wide; this presenter fetches no later page.
		params.put("page", "1");
		params.put("page_size", "100");
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				GlobalUrls.banner_image, params,
				new ResponseHandlerListener<BannerImageResult>(
						BannerImageResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
					}

					@Override
					public void onSuccess(NRequest request,
							BannerImageResult data) {
						super.onSuccess(request, data);
						// Checks data for null before reading the code; only code 0 unwraps the
						// banner list from the nested data object.
						if(data !=  null && data.getCode() == 0){
							onGetDataCallback(data.getData().getBanners());
						}
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
					}
				});
		send(request);
	}

	/**
	 * Empty here; a subclass can override it to receive the banner list.
	 */
	public void onGetDataCallback(List<BannerImageResult.BannerImageItem> list){
	}

}
