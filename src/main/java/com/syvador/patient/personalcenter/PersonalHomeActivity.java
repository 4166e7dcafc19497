/*
 * Builds the personal-centre home screen. The head row opens PersonalInfoActivity, and the login
 * and register labels open their own screens through anonymous listeners. Six menu rows share the
 * activity itself as their listener, and onClick chooses the screen to open by view id.
 */
package com.syvador.patient.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.syvador.patient.home.IllCaseListActivity;
import com.syvador.patient.login.LoginActivity;
import com.syvador.patient.login.Regist1Activity;

public class PersonalHomeActivity extends BaseViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those calls would find
		// nothing.
		setContentView(R.layout.acitvity_personal_center);
		setTitle("某某某个人信息");
		findViewById(R.id.layoutHead).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalInfoActivity.gotoPersonalInfoActivity(PersonalHomeActivity.this);
			}
		});
		// Each of these six rows routes to onClick below. A row missing from this array would
		// never open its screen.
		for (int id : new int[] { R.id.layout_preoffer, R.id.layout_apply, R.id.layout_casemanage, R.id.layout_collection,
				R.id.layout_paydetail, R.id.layout_set }) {
			findViewById(id).setOnClickListener(this);
		}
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

	/** The rows of the personal centre open their screens. */
	@Override
	public void onClick(View v) {
		// Ids are compared one at a time; an id matched by none of them gets only the super call.
		if (v.getId() == R.id.layout_preoffer) {
			PreOrderListActivity.gotoPreOrderListActivity(this);
		} else if (v.getId() == R.id.layout_apply) {
			MYTApplyActivity.gotoMYTApplyActivity(this);
		} else if (v.getId() == R.id.layout_casemanage) {
			IllCaseListActivity.gotoIllCaseListActivity(this);
		} else if (v.getId() == R.id.layout_collection) {
			MyAttentionActivity.gotoMyAttentionActivity(this);
		} else if (v.getId() == R.id.layout_paydetail) {
			PayDetailActivity.gotoPayDetailActivity(this);
		} else if (v.getId() == R.id.layout_set) {
			SystemSetupActivity.gotoSystemSetupActivity(this);
		}
		// super.onClick runs after the branch for every click, including the six rows, so any
		// handling in BaseViewActivity still takes place.
		super.onClick(v);
	}
}
