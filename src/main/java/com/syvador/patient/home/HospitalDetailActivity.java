/*
 * Shows the hospital currently chosen in RegistrationInfo, reading its id and type from static
 * fields there rather than from the intent. IMedicalDepartPresenter fetches the detail, and
 * setData copies it into the views, keeps the id, type and saved flag, and sets the follow star.
 * Tapping the star follows, or after a confirm dialog unfollows, through IAttentionPresenter. Its
 * success callback fetches the detail again so the star matches the server's state.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.RegistrationInfo;
import com.syvador.patient.presenter.IAttentionPresenter;
import com.syvador.patient.presenter.IMedicalDepartPresenter;
import com.syvador.patient.result.HospitalDetailResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.dialog.DialogManage;
import com.raltetia.cm.tool.imgae.NImageLoader;

public class HospitalDetailActivity extends BaseViewActivity {
    /**
     * Detail text views, looked up once in initView and written by setData.
     */
    private TextView name, level, address, web, transport, tip;
    private ImageView pic;

    private IMedicalDepartPresenter mIMedicalDepartPresenter;
    /**
     * Id and type from the latest detail response; these, not the RegistrationInfo values, are
     * what follow and unfollow send.
     */
    private int hospitalid;
    private int hospitaltype;
    /**
     * True only when the last detail reported is_saved 1.
     */
    private boolean is_saved;
    IAttentionPresenter attentionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosptal_detail);
        titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white));
        setTitle("医院简介");
        // Views are found before initPresenter starts a fetch whose callback writes into them.
        initView();
        initPresenter();
    }

    private void initView() {
        titleRight1.setOnClickListener(this);
        pic = (ImageView) findViewById(R.id.imageView1);
        name = (TextView) findViewById(R.id.tv_hospital);
        level = (TextView) findViewById(R.id.tv_hospital_level);
        address = (TextView) findViewById(R.id.tv_address);
        web = (TextView) findViewById(R.id.tv_url);
        transport = (TextView) findViewById(R.id.tv_traffic);
        tip = (TextView) findViewById(R.id.tv_preoffer);
    }

    private void initPresenter() {
        mIMedicalDepartPresenter = new IMedicalDepartPresenter(this) {
            @Override
            public void onGetHospitalDetail(HospitalDetailResult.HospitalDetail data) {
                super.onGetHospitalDetail(data);
                setData(data);
            }
        };
        // Precondition: RegistrationInfo must hold the hospital id and type before this screen
        // starts, since gotoHospitalDetailActivity passes nothing.
        mIMedicalDepartPresenter.getHospitalDetail(RegistrationInfo.hopitalId, RegistrationInfo.hopitalType);
        attentionPresenter = new IAttentionPresenter(this) {
            @Override
            public void onGetData(BaseResult data) {
                super.onGetData(data);
                // Fetching again after a follow change redraws the star and is_saved from the
                // server's answer.
                mIMedicalDepartPresenter.getHospitalDetail(RegistrationInfo.hopitalId, RegistrationInfo.hopitalType);
            }
        };
    }

    private void setData(HospitalDetailResult.HospitalDetail data) {
        hospitalid = data.getHospital_id();
        hospitaltype = data.getHospital_type();
        name.setText(data.getHospital_name());
        level.setText(data.getHospital_level_name());
        address.setText(data.getHospital_address());
        web.setText(data.getHospital_home_link());
        transport.setText(data.getHospital_bus_guide());
        tip.setText(data.getHospital_notice());
        // Example: is_saved 1 gives true and the filled star; 0, 2 or any other value gives false
        // and the outline star.
        is_saved = data.getIs_saved() == 1 ? true : false;
        if(data.getIs_saved()==1)
            titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white_fill));
        else titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white));
        NImageLoader.getInstance().displayImage(data.getHospital_portrait(),pic,0,R.drawable.empty_image);

    }

    /**
     * Carries no extras; the hospital is chosen beforehand through RegistrationInfo.
     */
    public static void gotoHospitalDetailActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HospitalDetailActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the star is checked.
        super.onClick(v);
        if (v.getId() == R.id.title_right1) {
            if (is_saved)
                DialogManage.showTwoButtonDialog(this, "是否取消关注", "取消", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unfollow runs only after the confirm button; following needs no dialog.
                        attentionPresenter.cancelAttendHospital(hospitalid, hospitaltype);
                        dialog.dismiss();
                    }
                });
            else
                attentionPresenter.attendHospital(hospitalid, hospitaltype);
        }
    }

}
