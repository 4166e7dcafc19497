package com.raltetia.cm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetia.cm.R;

/**
 * A screen shown as a dialog: a title, a body filled by addContentView(int), and cancel/OK
 * buttons. Cancel closes it; OK calls doOk().
 */
public class BaseDialogActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_dialog_activity);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	/** Inflates the layout into the dialog body. */
	protected void addContentView(int layoutResId) {
		LayoutInflater.from(this).inflate(layoutResId, (ViewGroup) findViewById(R.id.layoutDialogContent), true);
	}

	protected void hideTitle() {
		findViewById(R.id.tv_title).setVisibility(View.GONE);
	}

	/** The OK hook; closes the dialog. */
	protected void doOk() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ok) {
			doOk();
		} else {
			finish();
		}
	}
}
