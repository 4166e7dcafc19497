/*
 * Settings screen with three rows: logout, feedback and the service protocol page. Logout shows a
 * dialog and calls ClHXSDKHelper.logout. Both SDK callbacks move their work onto the UI thread. On
 * success the screen broadcasts ACTION_LOGINOUT_SUCCESS, calls xgPresenter.getData(2), clears the
 * login data in memory and on disk, and finishes. On error it shows a toast, hides the dialog and
 * stays open.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvador.im.hx.ClHXSDKHelper;
import com.syvador.patient.UserInfo;
import com.syvador.patient.consts.Actions;
import com.syvador.patient.presenter.IXGActPresenter;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.SetupUrl;
import com.easemob.EMCallBack;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.activity.WebViewActivity;

public class SystemSetupActivity extends BaseViewActivity {
	IXGActPresenter xgPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemsetup);
		setTitle(getResources().getString(R.string.personal_set));
		findViewById(R.id.layoutItem5).setOnClickListener(this);
		findViewById(R.id.layout_contact).setOnClickListener(this);
		findViewById(R.id.layout_MYTServiceManagerProtocol).setOnClickListener(this);
		xgPresenter = new IXGActPresenter(this);
	}

	@Override
	public void onClick(View v) {
		// Here the super call runs before the rows are dispatched.
		super.onClick(v);

		if (v.getId() == R.id.layoutItem5) {

			// The dialog stays up while the SDK logout runs; each callback hides it.
			showDialog(null);
			ClHXSDKHelper.getInstance().logout(new EMCallBack() {
				@Override
				public void onSuccess() {
					// The success callback's broadcast, dialog and user-info work all run through
					// runOnUiThread.
					SystemSetupActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							sendBroadcast(new Intent(Actions.ACTION_LOGINOUT_SUCCESS));
							hideDialog(true);
							xgPresenter.getData(2);
							// A fresh Data cleared with clear_Data replaces the in-memory login
							// data.
							LoginUserResult.Data data = new LoginUserResult.Data();
							data.clear_Data();
							UserInfo.getInstance().setLoginData(data);
							// The saved login is cleared only here, so the next start finds nobody.
							UserInfo.resetUserInfo(SystemSetupActivity.this);
							finish();
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {
					// Errors also arrive off the UI thread.
					SystemSetupActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("登出失败，请重试");
							hideDialog(true);
						}
					});
				}
			});

		} else if (v.getId() == R.id.layout_contact) {
			FeedBackActivity.gotoFeedBackActivity(SystemSetupActivity.this);
		} else if (v.getId() == R.id.layout_MYTServiceManagerProtocol) {
			// Opens the protocol page in WebViewActivity with a fixed title and
			// SetupUrl.jhfwglUser.
			WebViewActivity.gotoWebViewActivity(this, "加号服务说明", SetupUrl.jhfwglUser);
		}
	}

	/**
	 * Takes no extras; it only starts this screen.
	 */
	public static void gotoSystemSetupActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, SystemSetupActivity.class);
		ctx.startActivity(intent);
	}

}
