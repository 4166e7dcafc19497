/*
 * Holds the screen it was built with and forwards loading, dialog and toast calls to it, passing
 * the request where the screen takes one. send only starts the request, so pairing showLoading or
 * showDialog with the matching hide is up to the subclass.
 */
package com.raltetia.cm.presenter;

import android.content.Context;

import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;

/**
 * Base of the presenters: sends requests and forwards display calls to its screen.
 */
public class IBasePresenter {

	private final BaseViewImpl vImpl;

	public IBasePresenter(BaseViewImpl vImpl) {
		this.vImpl = vImpl;
	}

	protected void send(NRequest request) {
		request.execute();
	}

	protected void showLoading(NRequest request) {
		vImpl.showLoading(request);
	}

	protected void hideLoading(NRequest request) {
		vImpl.hideLoading(request);
	}

	protected void showDialog(NRequest request) {
		vImpl.showDialog(request);
	}

	protected void showDialog(NRequest request, String text) {
		vImpl.showDialog(request, text);
	}

	protected void hideDialog(NRequest request) {
		vImpl.hideDialog(request);
	}

	protected void showToast(String str) {
		vImpl.showToast(str);
	}

	protected Context getContext() {
		return vImpl.getContext();
	}
}
