/*
 * Second and last step of password recovery, shown as 2/2 in a disabled right-hand title. It holds
 * a new-password field and a confirmation field. The Done key on the confirmation field calls
 * confirm(), the handler for the confirm button.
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

@EActivity(R.layout.activity_forgetpsw2)
public class ForgetPsw2Activity extends BaseViewActivity {

    /**
     * This id comes from com.raltetia.cm.R, not the app's own R.
     */
    @ViewById(com.raltetia.cm.R.id.tvPsw)
    EditText mEditPsw;

    /**
     * This id comes from the app's own R.
     */
    @ViewById(R.id.tvPswConfirm)
    EditText mEditPswConfirm;

    @AfterViews
    void init() {
        // Reuses the registration title string for this screen.
        setTitle(R.string.title_regist);
        showRightTitle();
        titleRight1.setTextColor(getResources().getColor(R.color.color_a9e3e4));
        titleRight1.setText("2/2");
        titleRight1.setEnabled(false);

        mEditPswConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println(actionId);
                // The Done action on the confirmation field runs confirm().
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Click(R.id.tvConfirm)
    void confirm() {

    }
    public static void gotoActivity(Context ctx) {
        // Starts the generated subclass, which binds the layout and the @ViewById fields.
        Intent i = new Intent(ctx, ForgetPsw2Activity_.class);
        ctx.startActivity(i);
    }
}
