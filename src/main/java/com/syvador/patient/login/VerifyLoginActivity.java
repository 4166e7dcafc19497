/*
 * Shows the second registration step, a screen with user-binding choices, a phone label and two
 * password fields. Its views are bound by the AndroidAnnotations-generated subclass before init
 * runs. Pressing the login button and pressing the keyboard Done action on the confirm field both
 * lead to confirm.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.widget.FlowRadioGroup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_verify_login)
public class VerifyLoginActivity extends BaseViewActivity {

    @ViewById(R.id.binding_user1)
    View mBindingUser1;

    @ViewById(R.id.binding_user2)
    View mBindingUser2;

    @ViewById(R.id.binding_user_group)
    FlowRadioGroup mBindingGroup;

    @ViewById(R.id.bingding_phone)
    TextView mBindingPhone;

    @ViewById(com.raltetia.cm.R.id.tvPsw)
    EditText mEditPsw;

    @ViewById(R.id.tvPswConfirm)
    EditText mEditPswConfirm;

    @ViewById(R.id.scrollview)
    ScrollView mScrollView;

    @ViewById(R.id.root)
    View root;

    private int type;

    public static final int TYPE_VERIFY_1 = 1;
    public static final int TYPE_VERIFY_2 = 2;
    public static final int TYPE_VERIFY_3 = 3;

    @AfterViews
    void init(){
        setTitle(R.string.title_regist);
        showRightTitle();
        titleRight1.setTextColor(getResources().getColor(R.color.color_a9e3e4));
        // The right title shows the step counter "2/2". It is disabled, so it acts as a label and
        // not as a button.
        titleRight1.setText("2/2");
        titleRight1.setEnabled(false);

        // Done on the confirm-password keyboard calls the same confirm as the login button.
        // Returning true consumes the action; any other action returns false so the default
        // handling still runs.
        mEditPswConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println(actionId);
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    confirm();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initTypeView(){
        switch (type){
            case TYPE_VERIFY_1:
            {

            }break;
            case TYPE_VERIFY_2:
            {

            }break;
            case TYPE_VERIFY_3:
            {

            }break;
        }
    }

    @Click(R.id.btn_login)
    void confirm(){
        hideSoftInput();
        System.out.println("confirm");
    }

    @Click(R.id.btn_sumbit)
    void settle(){
    }

    /**
     * Starts the generated VerifyLoginActivity_. Starting this class directly would skip the
     * layout inflation and view binding done by the generated subclass.
     */
    public static void gotoActivity(Context ctx){
        Intent intent=new Intent(ctx,VerifyLoginActivity_.class);
        ctx.startActivity(intent);
    }
}
