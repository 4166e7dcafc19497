/*
 * Confirms the chosen slot and submits the booking. initView reads the hospital, department and
 * slot from RegistrationInfo's static fields, so those must be set before this screen starts. The
 * reimbursement type comes back from a selection screen through onActivityResult into reimType.
 * The bottom OK button asks for confirmation, then addOrder sends the slot, card fields and
 * reimType through the presenter. onOrderAdd either opens the success screen with the returned
 * content and closes this screen, or shows that content as a toast.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.SelectExActivity;
import com.syvador.patient.consts.RequestCodes;
import com.syvador.patient.presenter.IMedicalDepartPresenter;
import com.syvador.patient.result.OrderAddResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.dialog.DialogManage;

/**
 * Description: 挂号确认
 */
public class RegistrationConfirmActivity extends BaseViewActivity {
    private IMedicalDepartPresenter mIMedicalDepartPresenter;
    /**
     * Reimbursement type key; it stays -1 and is sent as -1 until a type is picked.
     */
    private int reimType = -1;
    private EditText editCard1;
    private EditText editCard2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_confirm);
        setTitle(getResources().getString(R.string.title_registrationconfirm));
        // The confirm button is placed in the base layout's bottom_layout container.
        addBottomView();
        initView();
        initPresenter();
        findViewById(R.id.layout_bxtype).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The request code must match the check in onActivityResult.
        if(v.getId()==R.id.layout_bxtype){
            SelectExActivity.gotoSelectExActivity(this, SelectExActivity.TYPE_InsuranceType, "选择报销类型", null, RequestCodes.SELECT_INSURANCETYPE, false);
        }
        super.onClick(v);
    }

    private void initView() {
        editCard1 = (EditText) findViewById(R.id.tv_card1);
        editCard2 = (EditText) findViewById(R.id.tv_card2);

        TextView name = (TextView) findViewById(R.id.tv_hospital);
        TextView date = (TextView) findViewById(R.id.tv_date);
        TextView week = (TextView) findViewById(R.id.tv_week);
        TextView phase = (TextView) findViewById(R.id.tv_phase);
        TextView view = (TextView) findViewById(R.id.tv_famous);
        TextView depart = (TextView) findViewById(R.id.tv_depart);
        TextView type = (TextView) findViewById(R.id.tv_type);
        TextView fee = (TextView) findViewById(R.id.tv_fee);
        name.setText(RegistrationInfo.hopitalName);
        // RegistrationInfo.registration must already be set, as the slot tap in
        // RegistrationActivity does; all slot fields shown come from it.
        date.setText(RegistrationInfo.registration.getDuty_date());
        week.setText(RegistrationInfo.registration.getDuty_week());
        phase.setText(RegistrationInfo.registration.getDuty_code_name());
        depart.setText(RegistrationInfo.departName);
        type.setText(RegistrationInfo.registration.getDoctor_title_name());
        fee.setText("￥" + RegistrationInfo.registration.getRegistered_fee());
    }

    private void initPresenter() {
        mIMedicalDepartPresenter = new IMedicalDepartPresenter(this) {
            @Override
            public void onOrderAdd(OrderAddResult.OrderAddData data) {
                super.onOrderAdd(data);
                // A result of 1 means success: the content goes to the success screen, and finish
                // removes this screen from the back stack. Any other result shows the content as a
                // toast and keeps the form open.
                if (data.getResult() == 1) {
                    RegistrationSuccessActivity.gotoRegistrationSuccessActivity(RegistrationConfirmActivity.this, data.getContent());
                    RegistrationConfirmActivity.this.finish();
                } else {
                    showToast(data.getContent());
                }
            }
        };
    }

    private void addOrder() {
        // Both card fields are trimmed and sent even when they are empty.
        String pidCard = editCard1.getText().toString().trim();
        String miCardNum = editCard2.getText().toString().trim();
        String cardNum = UserInfo.getInstance().getCardNum();
        // patientId and hosOfficeId are sent as the fixed string "0"; the card number and mobile
        // number come from the logged-in user.
        String patientId = "0";
        String mobileNum = UserInfo.getInstance().getMobileNum();
        String hosOfficeId = "0";
        // Hospital and department values come from RegistrationInfo, and the duty date and source
        // id come from the chosen slot.
        mIMedicalDepartPresenter.addOrder(RegistrationInfo.departId, RegistrationInfo.registration.getDuty_date(),
                RegistrationInfo.hopitalId, RegistrationInfo.hopitalType, RegistrationInfo.registration.getDuty_source_id(),
                patientId, cardNum, mobileNum, hosOfficeId, pidCard, miCardNum, reimType);
    }

    /**
     * No extras are passed; the screen gets all its data from RegistrationInfo.
     */
    public static void gotoRegistrationConfirmActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, RegistrationConfirmActivity.class);
        ctx.startActivity(intent);
    }

    private void addBottomView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup bottom_group = (ViewGroup) findViewById(com.raltetia.cm.R.id.bottom_layout);
        View viewAdd = getLayoutInflater().inflate(
                R.layout.bottom_onlyone_button, null);
        TextView tv = (TextView) viewAdd.findViewById(R.id.tv_bottom);
        tv.setText(getResources().getString(R.string.ok));
        viewAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener given for the dialog calls addOrder and then dismisses, so
                        // the order is sent only from inside this confirmation.
                        DialogManage.showTwoButtonDialog(RegistrationConfirmActivity.this,
                                "您确认提交挂号信息进行预约挂号吗？",
                                "取消", "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        addOrder();
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
        bottom_group.addView(viewAdd, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code is paired with the one from onClick. The key and the display text come back under
        // these two extra names.
        if(resultCode==RESULT_OK&&requestCode==RequestCodes.SELECT_INSURANCETYPE){
            // A missing key leaves reimType at -1, and the label shows the returned display text.
            reimType=data.getIntExtra("select_select_key",-1);
            ((TextView)findViewById(R.id.tv_bxtype)).setText(data.getStringExtra("select_select_value"));
        }
    }
}
