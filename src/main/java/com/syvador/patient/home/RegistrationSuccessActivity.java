/*
 * Shows the submission message passed in under CONTENT, and its bottom button returns to
 * HomeActivity with FLAG_ACTIVITY_CLEAR_TOP and a true TO_TOPCALL_PAGE extra.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvador.patient.activity.HomeActivity;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

/**
 * Description: 挂号成功
 */
public class RegistrationSuccessActivity extends BaseViewActivity {
    public static final String CONTENT = "content";
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_success);
        setTitle("已提交审核");
        findViewById(R.id.tv_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // CLEAR_TOP brings back an existing HomeActivity in the task and closes the
                // screens above it, rather than stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TO_TOPCALL_PAGE", true);
                intent.setClass(RegistrationSuccessActivity.this, HomeActivity.class);
                startActivity(intent);
                // Closes this screen as well, so going back does not return to it.
                finish();
            }
        });
        // Without the extra, content is null and the text view shows empty text.
        content=getIntent().getStringExtra(CONTENT);
        ((TextView)findViewById(R.id.tv_content)).setText(content);
    }

    public static void gotoRegistrationSuccessActivity(Context ctx, String content) {
        Intent intent = new Intent();
        intent.putExtra(CONTENT, content);
        intent.setClass(ctx, RegistrationSuccessActivity.class);
        ctx.startActivity(intent);
    }
}
