package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvador.patient.presenter.ISetAndHelpPresenter;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

/**
 * 意见反馈: the text typed in is sent through ISetAndHelpPresenter; on success the server's
 * message is shown and the screen closes.
 */
public class FeedBackActivity extends BaseViewActivity {
	private EditText edContent;
	private ISetAndHelpPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle(getResources().getString(R.string.title_feedback));
		edContent = (EditText) findViewById(R.id.ed_content);
		findViewById(R.id.tv_send).setOnClickListener(this);
		presenter = new ISetAndHelpPresenter(this) {
			@Override
			public void onSaveFeedBackCallback(String msg) {
				showToast(msg);
				finish();
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send) {
			// The presenter reports nothing for a refusal, so empty text is stopped here.
			String content = edContent.getText().toString().trim();
			if (content.length() == 0) {
				showToast("请输入反馈内容");
			} else {
				presenter.sendFeedBack(content);
			}
		}
		super.onClick(v);
	}

	public static void gotoFeedBackActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, FeedBackActivity.class);
		ctx.startActivity(intent);
	}
}
