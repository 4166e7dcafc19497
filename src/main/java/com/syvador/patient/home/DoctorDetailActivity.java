/*
 * Shows a mentor's detail page for the int mentor id in the "mentorid" extra. onCreate builds an
 * IDoctorInfoPresenter whose mentor callback passes the result to fillData, then asks it for that
 * mentor. fillData writes name, title, hospital, skills, introduction, labels and portrait into
 * the layout.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.presenter.IDoctorInfoPresenter;
import com.syvador.patient.result.MentorInfoResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.tool.imgae.NImageLoader;

public class DoctorDetailActivity extends BaseViewActivity {
    IDoctorInfoPresenter presenter;
    int mentorId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        setTitle("导师详情");
        // A missing extra gives 0, which is still sent to the presenter.
        mentorId = getIntent().getIntExtra("mentorid", 0);


        // The presenter must exist before getMentorData is called on it.
        initPresenter();
        presenter.getMentorData(mentorId);
    }

    private void initPresenter() {
        presenter = new IDoctorInfoPresenter(this) {

            @Override
            public void onGetMentorCallback(MentorInfoResult.MentorInfoData data) {
                super.onGetMentorCallback(data);
                fillData(data);
            }
        };
    }

    private void fillData(MentorInfoResult.MentorInfoData data) {
        // A null result leaves the views as the layout defines them.
        if(data != null){
        ((TextView) findViewById(R.id.tv_name)).setText(data.getMentor_name());
        ((TextView) findViewById(R.id.tv_position)).setText(data.getDoctor_title_name());
        ((TextView) findViewById(R.id.tv_address)).setText(data.getHospital_name() + data.getDepartment_name());
        ((TextView) findViewById(R.id.tv_skill)).setText(data.getDoctor_skill_detail());
        ((TextView) findViewById(R.id.tv_brief)).setText(data.getIntroduction());

        // Example: labels ["A", "B"] show as "A\nB\n", one per line with a trailing line break; a
        // null or empty list hides the view instead.
        if (data.getDoctor_lables() == null || data.getDoctor_lables().size() == 0)
            ((TextView) findViewById(R.id.tv_content)).setVisibility(View.GONE);
        else {
            StringBuilder sbBuilder = new StringBuilder();
            for (String s : data.getDoctor_lables())
                sbBuilder.append(s + "\n");

            ((TextView) findViewById(R.id.tv_content)).setText(sbBuilder.toString());
        }

        NImageLoader.getInstance().displayImage(data.getDoctor_portrait(), (ImageView) findViewById(R.id.imageView1));
    }}

    public static void gotoDoctorDetailActivity(Context ctx, int mentorId) {
        Intent intent = new Intent();
        // Sent as an int, matching getIntExtra in onCreate.
        intent.putExtra("mentorid", mentorId);
        intent.setClass(ctx, DoctorDetailActivity.class);
        ctx.startActivity(intent);

    }
}
