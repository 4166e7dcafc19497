/*
 * First step of password recovery, shown as step 1/2 in a disabled right-hand title. Tapping the
 * get-code button starts a countdown whose ticks disable that button and show the remaining
 * seconds, then re-enable it with a re-send label when time runs out. next() opens
 * ForgetPsw2Activity, and the Done key on the code field calls next() as well.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.syvador.patient.ClConstants.TimeConstants;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.tool.CountDownHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forgetpsw1)
public class ForgetPsw1Activity extends BaseViewActivity {

    @ViewById(R.id.tvCheckCode)
    EditText mCheckCodeEdit;

    @ViewById(R.id.getCode)
    protected TextView mTvGetCode;
    /**
     * Created in init; until then getCode would have no helper to start.
     */
    private CountDownHelper mCountDownHelper;


    @AfterViews
    void init() {
        setTitle(R.string.title_regist);
        showRightTitle();
        titleRight1.setTextColor(getResources().getColor(R.color.color_a9e3e4));
        titleRight1.setText("1/2");
        // The right title acts only as a step label, so it is made non-interactive.
        titleRight1.setEnabled(false);

        mCountDownHelper = new CountDownHelper(TimeConstants.COUNT_DOWM_GAP, TimeConstants.COUNT_DOWM_TOTAL);

        mCountDownHelper.setListener(new CountDownHelper.UpdateListener() {

            @Override
            public void update(long timeMills) {
                // Rounds to the nearest second: 4499 ms gives 4999 / 1000 = 4 and 4500 ms gives 5;
                // anything under 500 ms gives 0 and restores the button.
                int time = (int) ((timeMills+500) / 1000);
                if (time <= 0) {
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setText(R.string.reget_code);
                } else {
                    mTvGetCode.setEnabled(false);
                    mTvGetCode.setText(time + "s");
                }
            }
        });

        mCheckCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println(actionId);
                // The Done action on the code field acts like tapping Next; other actions fall
                // through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Click(R.id.getCode)
    void getCode() {
        // The button stays disabled until a tick reaches 0.
        mCountDownHelper.start();

    }

    @Click(R.id.tvNext)
    void next() {
        ForgetPsw2Activity.gotoActivity(this);

    }

    public static void gotoActivity(Context ctx) {
        // Starts the AndroidAnnotations-generated subclass, which binds the layout, views and
        // click handlers declared here.
        Intent i = new Intent(ctx, ForgetPsw1Activity_.class);
        ctx.startActivity(i);
    }
}
