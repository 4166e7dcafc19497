/*
 * Shows the followed-doctors list as the only tab of BasePaperActivity, holding
 * AttentionDoctorFragment, with the tab indicator hidden because there is just one tab.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvador.patient.activity.fragment.AttentionDoctorFragment;
import com.raltetia.cm.R;
import com.raltetia.cm.activity.BasePaperActivity;

/***
 * 
 * Title:我关注的医生
 */
public class MyAttentionActivity extends BasePaperActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tableBtnStrs = new String[]{"关注的医生"};
		findViewById(R.id.pager_indicator_layout).setVisibility(View.GONE);
		addChildFragment(AttentionDoctorFragment.class.getName());
		
		// init() runs after the tab title and fragment are registered.
		init();
		
		setTitle(getResources().getString(com.quasaza.syvador.patient.R.string.title_mycollection));
	}
	 
	/**
	 * Starts the screen with no extras.
	 */
	public static void gotoMyAttentionActivity(Context ctx){
		Intent intent = new Intent();
		intent.setClass(ctx, MyAttentionActivity.class);
		ctx.startActivity(intent);
	}
}
