/*
 * Confirmation screen shown after a successful submit, with the left title control hidden; its
 * single button opens the home screen and then the applications list, and closes itself.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvador.patient.activity.HomeActivity;
import com.syvador.patient.personalcenter.MYTApplyActivity;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

public class CommitFilesSuccessActitity extends BaseViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commitfiles_success);
        setTitle("已提交审核");
        titleLeft1.setVisibility(View.GONE);

        findViewById(R.id.tv_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到首页并finish
                Intent intent = new Intent();
                // Both activities get FLAG_ACTIVITY_CLEAR_TOP, clearing what sits above an
                // existing instance; the applications list starts last so it ends up on top, and
                // finish() removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(CommitFilesSuccessActitity.this, HomeActivity.class);
                startActivity(intent);



                //提交资料 点击“确定”后  就到我的预约
                Intent applyIntent = new Intent();
                applyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                applyIntent.setClass(CommitFilesSuccessActitity.this, MYTApplyActivity.class);
                startActivity(applyIntent);



                finish();

            }
        });


    }

    /**
     * Launches the screen with no extras; CommitFilesActivity calls it once its submit succeeds.
     */
    public static void gotoCommitFilesSuccessActitity(Context ctx){
        Intent intent = new Intent();
        intent.setClass(ctx, CommitFilesSuccessActitity.class);
        ctx.startActivity(intent);
    }
}
