package com.raltetia.cm.activity;

import android.content.Context;

import com.raltetia.cm.net.NRequest;

/**
 * What a presenter asks of its screen: context, loading view, progress dialog and toasts.
 */
public interface BaseViewImpl {

	Context getContext();

	void showLoading(NRequest request);

	void hideLoading(NRequest request);

	void showDialog(NRequest request);

	void showDialog(NRequest request, String text);

	void hideDialog(NRequest request);

	void showToast(String str);
}
