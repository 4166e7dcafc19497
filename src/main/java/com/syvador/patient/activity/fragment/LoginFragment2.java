/*
 * Login screen fragment that collects name, ID card number, mobile number, SMS verify code and
 * invite code, and passes them to a login-and-register presenter. After view injection, init fills
 * name, card and phone from the saved UserInfo singleton. It then builds the resend countdown and
 * the presenter, so both exist before any click handler runs. getCode checks the first three
 * fields, starts the countdown and asks for a code. login runs from the button or the keyboard
 * Done action and passes all five fields on. The presenter reports back through the overridden
 * callbacks; on success the fragment stores the token and opens HomeActivity.
 */
package com.syvador.patient.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syvador.patient.ClConstants.TimeConstants;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.presenter.ILoginAndRegistPresenter;
import com.syvador.patient.result.login.LoginUserResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.fragment.BaseFragment;
import com.raltetia.cm.tool.CountDownHelper;
import com.raltetia.cm.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class LoginFragment2 extends BaseFragment {
    @ViewById(R.id.getCode)
    protected TextView mTvGetCode;

    @ViewById(R.id.tvUserName)
    EditText mNameEdit;
    @ViewById(R.id.tvCard)
    EditText mCardNumberEdit;
    @ViewById(R.id.tvPhone)
    EditText mPhoneEdit;
    @ViewById(R.id.tvCheckCode)
    EditText mCheckCodeEdit;
    @ViewById(R.id.tvInvateCode)
    EditText mInvateCode;
    private ILoginAndRegistPresenter mILoginAndRegistPresenter;//登录注册的presenter


    /**
     * Drives the countdown shown on mTvGetCode; it is created in init and started by getCode just
     * before the code request goes out.
     */
    private CountDownHelper mCountDownHelper ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent and handed to setContent, but the view from
        // super is the one returned.
        View contentView = inflater.inflate(R.layout.fragment_login2, null);
        setContent(contentView);
        return view;
    }

    @AfterViews
    void init() {
        hideTitle();
        //读取用户信息
        UserInfo.getInstance(); //初始化单例UserInfo
        // Loads saved data into the singleton before the three fields below read from it, so they
        // show the stored values.
        UserInfo.readUserInfo(getActivity(), UserInfo.getInstance());//读取全局变量UserInfo信息，并赋值
        mNameEdit.setText(UserInfo.getInstance().getUserName());
        mCardNumberEdit.setText(UserInfo.getInstance().getCardNum());
        mPhoneEdit.setText(UserInfo.getInstance().getMobileNum());
        mCountDownHelper=new CountDownHelper(TimeConstants.COUNT_DOWM_GAP,TimeConstants.COUNT_DOWM_TOTAL);
        mCountDownHelper.setListener(new CountDownHelper.UpdateListener() {
            @Override
            public void update(long mills) {
                // Rounds the remaining time to the nearest second. For example, 1499 ms gives
                // (1499+500)/1000 = 1 and shows "1s", while 499 ms gives 0, which re-enables the
                // button with the reget text.
                int time = (int) ((mills + 500) / 1000);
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
                boolean handled = false;
                // Only the Done action submits; for other actions false is returned, so they get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                    handled = true;
                }
                return handled;
            }
        });
        initPresenter();
    }


    private void initPresenter() {
        mILoginAndRegistPresenter =new ILoginAndRegistPresenter(this){
            @Override
            public void onVerifyCodeCallback(boolean isSend, String msg) {
                if(isSend){
                    // The button stays disabled after a code is sent; the countdown listener turns
                    // it back on at zero. On failure only the message is shown.
                    mTvGetCode.setEnabled(false);
                    ToastUtils.show(getContext(), "短信已发送");
                }else{
                    ToastUtils.show(getContext(),msg);
                }
            }

            @Override
            public void onLoginCallBack(boolean isOk,  LoginUserResult.Data data) {
                // The base callback runs first, before the token is saved and the screen changes.
                super.onLoginCallBack(isOk,data);
                if(isOk){
                    UserInfo.getInstance().setDeivceToken(data.getLogin_token());
                    showToast("登录成功");
                    Intent intent = new Intent(LoginFragment2.this.getActivity(),HomeActivity.class);
                    // Back to the home screen below, not a second one on top of the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LoginFragment2.this.startActivity(intent);
                    LoginFragment2.this.finish();
                }
            }
        };
    }


    @Click(R.id.login_register_btn)
    void login() {
        String name = mNameEdit.getText().toString();
        String mobileNumber = mPhoneEdit.getText().toString();
        String cardNumber = mCardNumberEdit.getText().toString();
        String verifyCode = mCheckCodeEdit.getText().toString();
        String invateCode = mInvateCode.getText().toString();
        // Sends the raw field text with no checks here, in the order name, mobile, card, code,
        // invite; getVerifyCodeLogin takes name, card, phone instead.
        mILoginAndRegistPresenter.login(name,mobileNumber,cardNumber,verifyCode,invateCode);

    }
    @Click(R.id.getCode)
    void getCode(){
        String name = mNameEdit.getText().toString();
        String cardNumber = mCardNumberEdit.getText().toString();
        String phoneNumber = mPhoneEdit.getText().toString();
        // Checks name, then card, then phone, and reports only the first empty one. When all are
        // filled, the countdown starts before the request so the button locks at once.
        if(name.equals("")|| name==null){
            ToastUtils.show(getContext(), "请输入姓名");
        }else if(cardNumber.equals("")|| cardNumber==null){
            ToastUtils.show(getContext(), "请输入身份证号");
        }
        else if(phoneNumber.equals("")|| phoneNumber==null){
            ToastUtils.show(getContext(), "请输入手机号");
        }
        else{
            mCountDownHelper.start();
            mILoginAndRegistPresenter.getVerifyCodeLogin(name,
                    cardNumber,
                    phoneNumber);
        }
    }


}
