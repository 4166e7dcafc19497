/*
 * First screen of registration: it collects name, card type and number, phone, sex, province,
 * verification code and an optional invite code, then registers through ILoginAndRegistPresenter.
 * getCode asks the presenter for an SMS code. onVerifyCodeCallback starts the resend countdown
 * only when the code was sent. next() validates the fields, disables its button and submits. On
 * both success and failure the presenter callbacks re-enable the button, open LoginActivity and
 * finish this screen. The province comes back from AddrSelectActivity through onActivityResult,
 * and next() refuses to submit until one has been picked.
 */
package com.syvador.patient.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvador.patient.ClConstants.TimeConstants;
import com.syvador.patient.activity.AddrSelectActivity;
import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.presenter.ILoginAndRegistPresenter;
import com.syvador.patient.result.login.LoginUserResult;
import com.syvador.patient.url.SetupUrl;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.activity.WebViewActivity;
import com.raltetia.cm.tool.CountDownHelper;
import com.raltetia.cm.utils.StringUtils;
import com.raltetia.cm.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_regist1)
public class Regist1Activity extends BaseViewActivity {

    @ViewById(R.id.tvCheckCode)
    EditText mCheckCodeEdit;

    @ViewById(R.id.tvInvateCode)
    EditText mInvateCode;

    @ViewById(R.id.getCode)
    protected TextView mTvGetCode;
    private CountDownHelper mCountDownHelper;

    @ViewById(R.id.agreement_check)
    protected CheckBox mCbAgreement;
    @ViewById(R.id.agreement_text)
    protected TextView mTvAgreement;

    /**
     * Hidden-choice spinner; its selection is mirrored into the mCardType label, whose tap opens
     * the spinner.
     */
    @ViewById(R.id.spCardType)
    Spinner mSpinner;
    @ViewById(R.id.tvCardType)
    TextView mCardType;

    @ViewById(R.id.tvUserName)
    TextView userName;

    @ViewById(R.id.tvCard)
    TextView card;

    @ViewById(R.id.tvPhone)
    TextView phone;

    @ViewById(R.id.radio_group)
    RadioGroup radioSex;

    @ViewById(R.id.settle_tv)
    TextView settle;

    private ILoginAndRegistPresenter mILoginAndRegistPresenter;
    /**
     * 1 when the male radio is checked, 2 for any other checked button.
     */
    private int sex = 1;

    /**
     * One-based spinner position as a string: the first entry of card_type gives "1", the third
     * gives "3".
     */
    private String cardType = "1";
    /**
     * -1 until onActivityResult supplies a province; next() blocks submission while it is
     * negative.
     */
    private int provinceId = -1;

    @AfterViews
    void init() {
        setTitle(R.string.title_regist);
        showRightTitle();

        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        String orginStr = getResources().getString(R.string.agreement);
        SpannableString str = new SpannableString(orginStr);
        // Characters from index 8 to the end open the user agreement URL in a web view.
        str.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                WebViewActivity.gotoWebViewActivity(Regist1Activity.this,"用户协议",SetupUrl.protocol);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(com.raltetia.cm.R.color.blue_397acc));
                ds.setUnderlineText(true);
            }
        }, 8, orginStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 0 to 8 toggle the agreement checkbox, so the whole sentence responds to taps;
        // this range has no underline.
        str.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mCbAgreement.setChecked(!mCbAgreement.isChecked());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Spans only react once the text has a LinkMovementMethod, which is set on the view both
        // before and after this call.
        mTvAgreement.setText(str);

        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // 点击span文字时不显示背景高亮色
        mTvAgreement.setHighlightColor(Color.TRANSPARENT);


        mCountDownHelper = new CountDownHelper(TimeConstants.COUNT_DOWM_GAP, TimeConstants.COUNT_DOWM_TOTAL);

        mCountDownHelper.setListener(new CountDownHelper.UpdateListener() {

            @Override
            public void update(long timeMills) {
                // Same rounding as a nearest-second display: 2600 ms shows "3s", and under 500 ms
                // re-enables the button with the re-send label.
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
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                System.out.println(actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Stored in a field so the spinner listener can map positions back to labels.
        cardTypes = getResources().getStringArray(R.array.card_type);
        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, cardTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        // The label starts at the first entry, matching the initial cardType of "1".
        mCardType.setText(cardTypes[0]);
        // Selection sets the label text and cardType (1 for the first entry of card_type).
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // Guards the index into cardTypes before updating the label and cardType.
                if (position >= 0 && position < cardTypes.length) {
                    mCardType.setText(cardTypes[position]);
                    cardType = String.valueOf(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        radioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_male) {
                    sex = 1;
                } else {
                    sex = 2;
                }
            }
        });

        initPresenter();
    }

    private void initPresenter() {
        // Anonymous subclass: each override reacts on this screen to one kind of result the
        // presenter reports.
        mILoginAndRegistPresenter = new ILoginAndRegistPresenter(this) {

            @Override
            public void onRegistCallBack(LoginUserResult.Data data) {
                super.onRegistCallBack(data);
                // Re-enables the Next button that next() disabled before submitting.
                Regist1Activity.this.findViewById(R.id.tvNext).setEnabled(true);
                Intent intent = new Intent(Regist1Activity.this,LoginActivity.class);
                Regist1Activity.this.startActivity(intent);
                ToastUtils.show(getContext(),"注册成功");
                Regist1Activity.this.finish();

            }

            @Override
            public void onRegistFailCallBack() {
                Regist1Activity.this.findViewById(R.id.tvNext).setEnabled(true);
                // On failure, opens the login screen with flag "regist" and closes this screen.
                Intent intent = new Intent(Regist1Activity.this,LoginActivity.class);
                intent.putExtra("flag","regist");
                Regist1Activity.this.startActivity(intent);
                Regist1Activity.this.finish();
            }

            @Override
            public void onVerifyCodeCallback(boolean isSend, String msg) {
                // The countdown starts only once the presenter reports the SMS as sent; otherwise
                // its message is shown.
                if (isSend) {
                    mCountDownHelper.start();
                    ToastUtils.show(getContext(),"短信已发送");
                } else {
                    ToastUtils.show(getContext(),msg);
                }
            }
        };
    }

    @Click(R.id.getCode)
    void getCode() {
        // Only emptiness is checked, in the order name, ID number, phone, and the first empty
        // field is reported.
        String name = userName.getText().toString();
        String cardNumber = card.getText().toString();
        String phoneNumber = phone.getText().toString();

        if(name.equals("") || name == null) {
            ToastUtils.show(getContext(),"请输入姓名");
        }else if (cardNumber.equals("") || cardNumber == null) {
            ToastUtils.show(getContext(),"请输入身份证号");
        }else if (phoneNumber.equals("") || phoneNumber == null) {
            ToastUtils.show(getContext(),"请输入手机号");
        }else{
        // The outcome arrives later through onVerifyCodeCallback.
        mILoginAndRegistPresenter.getVerifyCodeRegist(name,cardNumber,phoneNumber);
        }
    }

    @Click(R.id.tvNext)
    void next() {

        // Trimmed so that input of spaces only counts as empty.
        String name = userName.getText().toString().trim();
        String cardNumber = card.getText().toString().trim();
        String mobileNumber = phone.getText().toString().trim();
        String verifyCode = mCheckCodeEdit.getText().toString().trim();
        // The invite code is optional and is sent as typed, possibly empty.
        String invateCode = mInvateCode.getText().toString();

        // Fields are checked in the order name, phone, card number, code, province, and only the
        // first failure is shown.
        if (StringUtils.isBlank(name)) {
            showToast("请输入姓名");
        } else if (StringUtils.isBlank(mobileNumber)) {
            showToast("请输入手机号");
        } else if (StringUtils.isBlank(cardNumber)) {
            showToast("请输入证件号码");
        } else if (StringUtils.isBlank(verifyCode)) {
            showToast("请输入验证码");
        } else if (provinceId < 0) {
            showToast("请选择居住地址");
        }else {

            // Disabled so that repeated taps can't submit twice; the presenter callbacks turn it
            // back on.
            findViewById(R.id.tvNext).setEnabled(false);
            mILoginAndRegistPresenter.regist(name, mobileNumber, cardNumber, verifyCode,
                    cardType, sex, provinceId, invateCode);
        }
    }

    private String[] cardTypes;

    @Click(R.id.settle_tv)
    void settle() {
        // maxLevel 1: only a province is picked; the result comes back through onActivityResult.
        AddrSelectActivity.goToActivity(this, 1);
    }

    @Click(R.id.tvCardType)
    void selectCardType() {
        // The visible label forwards taps to the spinner to open its choices.
        mSpinner.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null string from getAddrString updates the label and the province.
        String result = AddrSelectActivity.getAddrString(requestCode,
                resultCode, data);
        if (result != null) {
            settle.setText(result);
            // Extra key BUNDLE_NAME carries the AddrBean.
            AddrBean addrBean = data.getParcelableExtra(AddrSelectActivity.BUNDLE_NAME);
            // This sets provinceId to the picked province, which lets next() submit.
            provinceId = addrBean.getProvinceId();
        }
    }

    public static void gotoActivity(Context ctx) {
        // Starts the generated subclass that binds this screen's views and click handlers.
        Intent i = new Intent(ctx, Regist1Activity_.class);
        ctx.startActivity(i);
    }
}
