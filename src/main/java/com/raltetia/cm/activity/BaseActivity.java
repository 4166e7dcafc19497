package com.raltetia.cm.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltetia.cm.net.NRequest;

/**
 * Activity root of the library: a FragmentActivity, so that screens can host support fragments.
 */
public class BaseActivity extends FragmentActivity {

	public Context getContext() {
		return this;
	}

	protected void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	protected void send(NRequest request) {
		request.execute();
	}
}
