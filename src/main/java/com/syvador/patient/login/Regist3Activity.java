/*
 * Final registration step, shown as 3/3 in a disabled right-hand title. Confirming opens
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;

import com.syvador.patient.activity.HomeActivity;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_regist3)
public class Regist3Activity extends BaseViewActivity {

    @AfterViews
    void init() {
        setTitle(R.string.title_regist_confirm);
        showRightTitle();
        titleRight1.setTextColor(getResources().getColor(R.color.color_a9e3e4));
        titleRight1.setText("3/3");
        titleRight1.setEnabled(false);
    }

    @Click(R.id.tvConfirm)
    void next() {
        Intent intent = new Intent();
        // If HomeActivity is already in the task, the activities above it, including this flow,
        // are cleared and it is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        // Finishes this screen as well, in case HomeActivity was not already in the task.
        finish();
    }

    public static void gotoActivity(Context ctx) {
        Intent i = new Intent(ctx, Regist3Activity_.class);
        ctx.startActivity(i);
    }
}
