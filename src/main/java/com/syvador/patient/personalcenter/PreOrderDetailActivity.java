/*
 * Shows one booking order that an earlier screen passed as a Serializable "data" extra. fillData
 * writes the name, card and content when that item is present. The call row dials "114" through
 * Utils.ToCall, and a click on layout_web reaches only super.onClick.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvador.patient.result.PreOrderResult;
import com.syvador.patient.util.Utils;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;

//挂号预约订单详情
public class PreOrderDetailActivity extends BaseViewActivity {
	private PreOrderResult.PreOrderItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_preorderdetail));
		setContentView(R.layout.activity_preorderdetail);
		// Returns null when the extra is missing, and fillData then leaves every field untouched.
		item = (PreOrderResult.PreOrderItem) getIntent().getSerializableExtra("data");
		fillData(item);
		findViewById(R.id.layout_call).setOnClickListener(this);
		findViewById(R.id.layout_web).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the call row has its own branch. Every click still goes to super afterwards.
		if (v.getId() == R.id.layout_call) {
			Utils.ToCall(this, "114");
		}
		super.onClick(v);
	}

	private void fillData(PreOrderResult.PreOrderItem item) {
		// Guards against a started intent that carries no "data" extra.
		if (item != null) {
			((TextView) findViewById(R.id.tv_name)).setText(item.getTrue_name());
			((TextView) findViewById(R.id.tv_card)).setText(String.format("%s %s", item.getCard_type(),
					item.getCard_number()));
			((TextView) findViewById(R.id.tv_info)).setText(item.getContent());
		}
	}

	/**
	 * Stores the item under "data", the same key onCreate reads back with getSerializableExtra.
	 */
	public static void gotoPreOrderDetailActivity(Context ctx, PreOrderResult.PreOrderItem item) {
		Intent intent = new Intent();
		intent.putExtra("data", item);
		intent.setClass(ctx, PreOrderDetailActivity.class);
		ctx.startActivity(intent);
	}

}
