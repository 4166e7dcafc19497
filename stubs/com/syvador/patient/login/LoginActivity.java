// Placeholder for com.syvador.patient.login.LoginActivity, which the login issue writes in src/main/java: only so that
// RegistrationActivity compiles on this branch. Delete this file when the real LoginActivity is merged.
package com.syvador.patient.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LoginActivity extends Activity {

	public static void gotoLoginActivity(Context ctx) {
		ctx.startActivity(new Intent(ctx, LoginActivity.class));
	}
}
