/*
 * Password step of registration, shown as 2/3 in a disabled right-hand title. It holds a password
 * field and a confirmation field. next() opens Regist3Activity, and the Done key on the
 * confirmation field calls next() too.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_regist2)
public class Regist2Activity extends BaseViewActivity {

    /**
     * This id is taken from com.raltetia.cm.R, not the app's own R.
     */
    @ViewById(com.raltetia.cm.R.id.tvPsw)
    EditText mEditPsw;

    @ViewById(R.id.tvPswConfirm)
    EditText mEditPswConfirm;

    @AfterViews
    void init() {
        setTitle(R.string.title_regist);
        showRightTitle();
        titleRight1.setTextColor(getResources().getColor(R.color.color_a9e3e4));
        // Marks this screen as step 2 of 3.
        titleRight1.setText("2/3");
        titleRight1.setEnabled(false);

        mEditPswConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println(actionId);
                // The Done action on the confirmation field advances to the next step.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Click(R.id.tvNext)
    void next() {

        // Moves on to the confirmation step.
        Regist3Activity.gotoActivity(this);
    }

    @Click(R.id.settle_tv)
    void settle() {}

    public static void gotoActivity(Context ctx) {
        // Starts the generated subclass built from the @EActivity declaration.
        Intent i = new Intent(ctx, Regist2Activity_.class);
        ctx.startActivity(i);
    }
}
