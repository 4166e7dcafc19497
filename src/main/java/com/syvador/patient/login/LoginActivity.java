/*
 * Hosts the login fragment and sends the right title button to Regist1Activity, leaving every
 * other click to the base activity.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.syvador.patient.activity.fragment.LoginFragment2_;

/**
 * Login screen: hosts the SMS-code login form (LoginFragment2_); the title bar's right button opens
 * the registration.
 */
public class LoginActivity extends BaseViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_login);
		titleRight1.setText(R.string.regist);
		// After a restore the fragment manager already brings the fragment back, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, new LoginFragment2_()).commit();
		}
	}

	@Override
	public void onClick(View v) {
		// The right button is handled only here; the base class never sees that click.
		if (v.getId() == R.id.title_right1) {
			Regist1Activity.gotoActivity(this);
		} else {
			super.onClick(v);
		}
	}

	public static void gotoLoginActivity(Context ctx) {
		ctx.startActivity(new Intent(ctx, LoginActivity.class));
	}
}
