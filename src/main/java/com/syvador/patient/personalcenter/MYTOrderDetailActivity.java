/*
 * Loads one order's detail by the id passed in the intent and fills the screen once the detail
 * arrives. fillData stores the detail in data and its status in state, and the consult and resend
 * buttons check these before acting. Consult asks the IM presenter about the doctor: approval
 * opens chat, refusal shows the server's message. Resend asks the detail presenter to send the SMS
 * again, and a third button dials a fixed service number.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.im.hx.ChatActivity;
import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.presenter.ICanIMPresenter;
import com.syvador.patient.presenter.IMYTOrderDetailPresenter;
import com.syvador.patient.result.MYTOrderDetailResult;
import com.syvador.patient.util.Utils;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.ToastUtils;

/**
 * Order detail loaded by the id in the ORDER_ID extra. Chat and SMS resend are allowed only once
 * the order status is ORDER_STATUS_APPROVE.
 */
public class MYTOrderDetailActivity extends BaseViewActivity {

	/**
	 * Intent key for the order id, shared by gotoMYTOrderDetailActivity and onCreate.
	 */
	public static final String ORDER_ID = "ORDER_ID";
	
	private IMYTOrderDetailPresenter presenter;
	
	/**
	 * Null until the first detail arrives and fillData sets it.
	 */
	MYTOrderDetailResult.MYTOrderDetailData data;
	
	private int orderId;
	
	/**
	 * Starts at ORDER_STATUS_APPLYING, so consult is refused until fillData stores the real status.
	 */
	private int state = DataDefine.ORDER_STATUS_APPLYING;		//申请订单的状态
	
	private ICanIMPresenter imPresenter;
	private boolean canIm = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.title_preorderdetail));
		setContentView(R.layout.activity_myt_orderdetail);
		// A missing extra gives orderId 0, which is still sent as the request id.
		orderId = getIntent().getIntExtra(ORDER_ID, 0);
		initPresenter();
		// initPresenter has created both presenters before this first request.
		presenter.getData(orderId);
		
		//咨询医生
		findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// state becomes ORDER_STATUS_APPROVE only in fillData, after data is assigned, so data
				// is non-null on the chat path.
				if(state!=DataDefine.ORDER_STATUS_APPROVE)
					ToastUtils.show("医生还没有接受申请");
				else
					imPresenter.getData(data.getDoctor_id());
			}
		});
		
		//拨打客服电话
		findViewById(R.id.layout_cancelpreorder).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials the fixed service number through Utils.ToCancelCall, with no status check.
				Utils.ToCancelCall(MYTOrderDetailActivity.this, "010-55501234");
			}
		});
		
		//重发短信
		findViewById(R.id.layout_resendmsg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This check reads data itself, with a null guard, because no detail may have
				// arrived yet.
				if(data == null || data.getOrder_status()!=DataDefine.ORDER_STATUS_APPROVE)
					ToastUtils.show("医生还没有接受申请");
				else
					presenter.resendSms(orderId);
			}
		});
	}
	
	private void initPresenter(){
		presenter = new IMYTOrderDetailPresenter(this) {
			@Override
			public void onGetDataCallback(MYTOrderDetailResult.MYTOrderDetailData data) {
				super.onGetDataCallback(data);
				// A null detail is skipped, leaving state at its starting value.
				if(data != null){
					fillData(data);
				}
			}
			@Override
			public void onResendSMSCallback(String msg) {
				super.onResendSMSCallback(msg);
				ToastUtils.show(MYTOrderDetailActivity.this.getApplicationContext(), "短信已重发");
			}
		};
		//进入聊天
		imPresenter = new ICanIMPresenter(this){
			@Override
			public void onGetDataCallback(BaseResult baseData, int doctorId) {
				super.onGetDataCallback(baseData, doctorId);
				canIm = true;
				ChatActivity.gotoChatActivity(getContext(), 
						data.getEasymob_id(),
						data.getDoctor_name(),
						data.getDoctor_id(),
					    data.getHead_photo());	
			}
			@Override
			public void onUnGetDataCallback(BaseResult data, int doctorId) {
				super.onUnGetDataCallback(data, doctorId);
				showToast(data.getMsg());
				canIm=false;
			}
		};
	}
	
	private void fillData(MYTOrderDetailResult.MYTOrderDetailData d){
		//填充本页面所有数据
		data =d;
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		((TextView)findViewById(R.id.tv_name)).setText(d.getTrue_name());
		((TextView)findViewById(R.id.tv_illname)).setText(d.getCi3_name());
		((TextView)findViewById(R.id.tv_date)).setText(d.getDuty_date());
		((TextView)findViewById(R.id.tv_doctor)).setText(d.getDoctor_name());
		((TextView)findViewById(R.id.tv_position)).setText(d.getDoctor_title_name());
		
		((TextView)findViewById(R.id.tv_hospital)).setText(d.getHospital_name());
		((TextView)findViewById(R.id.tv_viewhospital)).setText(d.getZuozhen_hospital_name());
		((TextView)findViewById(R.id.tv_viewdepart)).setText(d.getZuozhen_department_name());
		((TextView)findViewById(R.id.tv_fee)).setText(d.getZuozhen_fee());

		((TextView)findViewById(R.id.tv_address)).setText(d.getZuozhen_address());
		((TextView)findViewById(R.id.tv_viewdepart)).setText(d.getZuozhen_department_name());
		((TextView)findViewById(R.id.tv_orderTime)).setText(d.getOffer_time());
		
		GradientDrawable gd = (GradientDrawable) findViewById(R.id.tv_state).getBackground();
		gd.setColor(Utils.getMYTOrderColor(d.getOrder_status()));
		// data and d are the same object here, so state takes the status just shown.
		state = data.getOrder_status();
		((TextView)findViewById(R.id.tv_state)).setText(d.getOrder_status_name());
		// Gender 1 picks the male placeholder and any other value picks the female one; the same
		// drawable is passed for both image-loader drawable arguments.
		if(d.getDoctor_gender()!=1)
			NImageLoader.getInstance().displayImage(d.getHead_photo(), img, R.drawable.doctor_defaultphoto_female, R.drawable.doctor_defaultphoto_female);
		else
			NImageLoader.getInstance().displayImage(d.getHead_photo(), img, R.drawable.doctor_defaultphoto_male, R.drawable.doctor_defaultphoto_male);

	}

	/**
	 * The id travels under ORDER_ID, the key onCreate reads.
	 */
	public static void gotoMYTOrderDetailActivity(Context ctx, int orderID){
		Intent intent = new Intent();
		intent.setClass(ctx, MYTOrderDetailActivity.class);
		intent.putExtra(ORDER_ID, orderID);
		ctx.startActivity(intent);
	}
}
