package com.syvador.patient.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.syvador.patient.login.LoginActivity;
import com.syvador.patient.login.Regist1Activity;

public class PersonalHomeActivity extends BaseViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout resource is named acitvity_personal_center exactly as spelled here.
		setContentView(R.layout.acitvity_personal_center);
		setTitle("某某某个人信息");
		findViewById(R.id.layoutHead).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginActivity.gotoLoginActivity(PersonalHomeActivity.this);
			}
		});
		findViewById(R.id.tv_regist).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Regist1Activity.gotoActivity(PersonalHomeActivity.this);
			}
		});

	}
}
