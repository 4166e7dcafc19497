/*
 * Shows one doctor's profile: a header with name, title, hospital, counts and mentor text, a pager
 * with three tabs, and a bottom button. The DoctorItem from the "data" extra supplies the doctor
 * id, which is handed to all three tab fragments and to IDoctorInfoPresenter. When the info
 * arrives, fillData fills the header, records the mentor id and doctor id, and sets the follow
 * star. Tapping the star follows, or after a confirm dialog unfollows, through
 * IAttentionPresenter, whose success callback fetches the info again so the star reflects the new
 * state. The mentor text row opens DoctorDetailActivity.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvador.im.hx.ChatActivity;
import com.syvador.patient.activity.fragment.DoctorArrangeFragment;
import com.syvador.patient.activity.fragment.DoctorBriefFragment;
import com.syvador.patient.activity.fragment.DoctorViewConditionFragment;
import com.syvador.patient.presenter.IAttentionPresenter;
import com.syvador.patient.presenter.IDoctorInfoPresenter;
import com.syvador.patient.result.DoctorInfoResult;
import com.syvador.patient.result.DoctorItem;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BasePaperActivity;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.dialog.DialogManage;
import com.raltetia.cm.tool.imgae.NImageLoader;

public class DoctorBasicInfoActivity extends BasePaperActivity {
    /**
     * The doctor passed in the intent; its id drives every request on this screen.
     */
    DoctorItem data;
    private LinearLayout layoutBottom;
    IDoctorInfoPresenter doctorInfoPresenter;
    DoctorInfoResult.DoctorInfoData doctorInfoData;
    /**
     * Set only by fillData; stays 0 until info has loaded.
     */
    int mentorId = 0;
    int DoctorId;
    /**
     * True only when the last fetched info reported is_saved 1; decides between unfollow and
     * follow on a star tap.
     */
    boolean isSaved = false;
    int attentDoctorId;
    IAttentionPresenter attentionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts as the outline star until fillData learns the saved state.
        titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white));

        // Titles line up by index with the fragments added below; index 2 is the schedule tab that
        // the bottom button and the page listener refer to.
        tableBtnStrs = new String[]{"接诊条件", "医生简介", "就诊时间"};
        addChildFragment(DoctorViewConditionFragment.class.getName());
        addChildFragment(DoctorBriefFragment.class.getName());
        addChildFragment(DoctorArrangeFragment.class.getName());
        setTitle("医生简介");
        titleRight1.setOnClickListener(this);

        init();
        View view = getLayoutInflater().inflate(R.layout.item_doctordetail_head, null);
        (view.findViewById(R.id.layout_detail)).setVisibility(View.GONE);
        view.findViewById(R.id.layout_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("准备进入聊天");
                ChatActivity.gotoChatActivity(getContext(), data.getEasymob_id(),data.getDoctor_name(),data.getDoctor_id(),data.getDoctor_portrait());
            }
        });

        addHeadView(view);
        addBottomView();

        // Read after the header and bottom bar are built but before any request; when it is null,
        // no presenter is created and no info is fetched.
        data = (DoctorItem) getIntent().getSerializableExtra("data");

        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("doctorid", data.getDoctor_id());
            // The same bundle, holding only the doctor id, is given to all three tabs.
            addParams(0, bundle);
            addParams(1, bundle);
            addParams(2, bundle);
            initPresenter();
            doctorInfoPresenter.getData(data.getDoctor_id());
        }

        view.findViewById(R.id.layout_info).setOnClickListener(this);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // the bottom button is hidden on the schedule page
                if (arg0 == 2)
                    layoutBottom.setVisibility(View.GONE);
                else
                    layoutBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initPresenter() {
        doctorInfoPresenter = new IDoctorInfoPresenter(this) {

            @Override
            public void onGetDataCallback(DoctorInfoResult.DoctorInfoData data) {
                super.onGetDataCallback(data);
                fillData(data);
            }
        };
        // After a follow or unfollow succeeds, the doctor info is fetched again so fillData
        // redraws the star and isSaved from the server's answer.
        attentionPresenter = new IAttentionPresenter(this) {
            @Override
            public void onGetData(BaseResult data) {
                super.onGetData(data);
                doctorInfoPresenter.getData(DoctorBasicInfoActivity.this.data.getDoctor_id());
            }
        };
    }

    private void fillData(DoctorInfoResult.DoctorInfoData data) {
        if(data != null){
        mentorId = data.getMentor_id();
        // The doctor id comes from the intent item, not from the fetched info; setting it here
        // marks that info has loaded.
        DoctorId = this.data.getDoctor_id();
        ((TextView) findViewById(R.id.tv_name)).setText(data.getDoctor_name());
        ((TextView) findViewById(R.id.tv_position)).setText(data.getDoctor_title_name());
        ((TextView) findViewById(R.id.tv_address)).setText(data.getHospital_name() + data.getDepartment_name());
        ((TextView) findViewById(R.id.tv_knife)).setText(data.getOperation_count() + "");
        ((TextView) findViewById(R.id.tv_flower)).setText(data.getFlower() + "");
        ((TextView) findViewById(R.id.tv_flag)).setText(data.getBanner() + "");

        // An empty or null mentor text hides the row that would lead to the mentor page.
        if (TextUtils.isEmpty(data.getMentor_content()))
            findViewById(R.id.layout_info).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.tv_content)).setText(data.getMentor_content());

        // Example: is_saved 2 sets isSaved false and shows the outline star; 1 sets it true and
        // shows the filled star; any other value sets it false and leaves the star as it was.
        isSaved = data.getIs_saved() == 1 ? true : false;
        if (data.getIs_saved() == 2)
            titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white));
        else if (data.getIs_saved() == 1)
            titleRight1.setCenterDrawable(getResources().getDrawable(R.drawable.icon_star_white_fill));

        NImageLoader.getInstance().displayImage(data.getDoctor_portrait(), (ImageView) findViewById(R.id.imageView1));
    }}

    private void addBottomView() {
        // The bar fills the base layout's bottom container in both directions.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ViewGroup group = (ViewGroup) findViewById(com.raltetia.cm.R.id.bottom_layout);

        layoutBottom = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.bottom_onlyone_button, null);

        layoutBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the schedule tab, which also makes the page listener hide this bar.
                indicator.setCurrentItem(2);
            }
        });

        ((TextView) layoutBottom.findViewById(R.id.tv_bottom))
                .setText("申请就诊");

        group.addView(layoutBottom, p);
    }

    @Override
    public void onClick(View v) {
        // mentorId and DoctorId are 0 until doctor info has loaded, and taps before then do
        // nothing.
        if (v.getId() == R.id.layout_info && mentorId != 0)
            DoctorDetailActivity.gotoDoctorDetailActivity(this, mentorId);
        else if (v.getId() == R.id.title_right1 && DoctorId != 0) {
            if (isSaved)
                DialogManage.showTwoButtonDialog(this, "是否取消关注", "取消", "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unfollow happens only after the dialog's confirm button; following needs
                        // no confirmation.
                        attentionPresenter.cancelAttendDoctor(DoctorId);
                        dialog.dismiss();
                    }
                });
            else
                attentionPresenter.attendDoctor(DoctorId);
        }

        // The base class still receives every click after this screen's own handling.
        super.onClick(v);
    }


    /**
     * Puts the doctor in the "data" extra that onCreate reads; the item must be Serializable.
     */
    public static void gotoDoctorBasicInfoActivity(Context ctx, DoctorItem data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setClass(ctx, DoctorBasicInfoActivity.class);
        ctx.startActivity(intent);
    }
}
