/*
 * Loads the three levels of a region picker from the server: provinces, then the cities of one
 * province, then the counties of one city, and hands each list to onAddressCallback. Each method
 * builds an NJsonRequest whose listener shows the loading indicator in onStart, hides it in onEnd,
 * and is sent through the base presenter. Before the callback runs, the result is stamped with its
 * level, so one override can route province, city and county lists by the type argument or by the
 * result itself.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.result.login.AddrListResult;
import com.syvador.patient.url.LoginAndRegistUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

public class IAddressPresenter extends IBasePresenter {
	public IAddressPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	/**
	 * Takes no parameters; the province endpoint is requested as is, with no query string.
	 */
	public void getProvinceList() {
		NRequest request = new NJsonRequest(LoginAndRegistUrls.Get_Province,
				new ResponseHandlerListener<AddrListResult>(
						AddrListResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request, AddrListResult data) {
						super.onSuccess(request, data);
						// Only code 0 reaches onAddressCallback; any other code is dropped here
						// with no callback and no message.
						if (data.getCode() == 0) {
							// 1 = province list
							data.setType(AddrBean.TYPE_PROVINCE);
							onAddressCallback(data, AddrBean.TYPE_PROVINCE);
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

	/**
	 * Example: provinceId 12 yields Get_City followed by "?province_id=12"; since the id is an
	 * int, its text needs no URL encoding.
	 */
	public void getCityList(final int provinceId) {
		// The province id goes into the query string. getCountyList follows the same pattern with
		// city_id.
		String url = LoginAndRegistUrls.Get_City + "?province_id=" + provinceId;
		NRequest request = new NJsonRequest(url,
				new ResponseHandlerListener<AddrListResult>(
						AddrListResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request, AddrListResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							// 2 = city list
							data.setType(AddrBean.TYPE_CITY);
							onAddressCallback(data, AddrBean.TYPE_CITY);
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

	public void getCountyList(final int cityId) {
		String url = LoginAndRegistUrls.Get_County + "?city_id=" + cityId;
		NRequest request = new NJsonRequest(url,
				new ResponseHandlerListener<AddrListResult>(
						AddrListResult.class) {
					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onSuccess(NRequest request, AddrListResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							// 3 = county list
							data.setType(AddrBean.TYPE_COUNTY);
							onAddressCallback(data, AddrBean.TYPE_COUNTY);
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

	/**
	 * Does nothing here; a subclass can override it to receive each list, with type matching the
	 * value already set on data.
	 */
	public void onAddressCallback(AddrListResult data, int type) {

	}
}
