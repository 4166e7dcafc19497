/*
 * Shows a doctor's profile from the DoctorItem passed in the intent: two tabbed fragments, a
 * header filled from a doctor-info request, and a bottom consult button. onCreate sets the tab
 * titles and fragments before init(), then adds the header and bottom bar. Only when the intent
 * carries an item does it build the presenters and request the doctor info by that item's id. Each
 * info response goes to fillData, which fills the header and records mentorId for the header's
 * info link. The consult button asks the IM presenter whether chat is allowed; a refusal shows the
 * server's message.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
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
import com.syvador.patient.activity.fragment.DoctorBriefFragment;
import com.syvador.patient.activity.fragment.DoctorViewConditionFragment;
import com.syvador.patient.home.DoctorDetailActivity;
import com.syvador.patient.presenter.IAttentionPresenter;
import com.syvador.patient.presenter.ICanIMPresenter;
import com.syvador.patient.presenter.IDoctorInfoPresenter;
import com.syvador.patient.result.DoctorInfoResult;
import com.syvador.patient.result.DoctorItem;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BasePaperActivity;
import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.tool.imgae.NImageLoader;

public class AttentionDoctorBasicInfoActivity extends BasePaperActivity{
	IDoctorInfoPresenter doctorInfoPresenter;
	
	DoctorInfoResult.DoctorInfoData doctorInfoData;
	int mentorId = 0;
	int DoctorId;
	/**
	 * The intent's DoctorItem; its doctor id keys every request made here.
	 */
	DoctorItem data;
	private LinearLayout layoutBottom;
	private ICanIMPresenter imPresenter;
	IAttentionPresenter attentionPresenter;
	int attentDoctorId;
	private boolean canIM = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tab titles are listed in the same order as the fragments added below, and all are
		// set before init() runs.
		tableBtnStrs = new String[]{"接诊条件","医生简介"};
		addChildFragment(DoctorViewConditionFragment.class.getName());
		addChildFragment(DoctorBriefFragment.class.getName());		
		setTitle("医生简介");
        init();
        
        View v = getLayoutInflater().inflate(R.layout.item_doctordetail_head, null);
        v.findViewById(R.id.layout_detail).setVisibility(View.GONE);//隐藏掉咨询医生按钮
        v.findViewById(R.id.layout_detail).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToast("准备进入聊天");
				ChatActivity.gotoChatActivity(getContext(), 
						data.getEasymob_id(),
						data.getDoctor_name(),
						data.getDoctor_id(),
					    data.getDoctor_portrait());
			}
		});
		addHeadView(v);
		addBottomView();
        
		// The item is read only after the header and bottom bar exist; with no item, no presenter
		// is created and no info is requested.
		data = (DoctorItem) getIntent().getSerializableExtra("data");
		if(data != null){
			// The same bundle with the doctor id is passed for page indices 0, 1 and 2.
			Bundle b = new Bundle();
			b.putInt("doctorid", data.getDoctor_id());
			addParams(0, b);
			addParams(1, b);
			addParams(2, b);
			// The presenters must exist before the getData call on the next line.
			initPresenter();
			doctorInfoPresenter.getData(data.getDoctor_id());
		}
		
		v.findViewById(R.id.layout_info).setOnClickListener(this);
		
		// Selecting page index 2 hides the bottom consult bar; every other page shows it.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(position==2)
				{
					layoutBottom.setVisibility(View.GONE);
				} else {
					layoutBottom.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void initPresenter(){
		// Each info response goes through the base callback first and then into fillData.
		doctorInfoPresenter = new IDoctorInfoPresenter(this){
			@Override
			public void onGetDataCallback(DoctorInfoResult.DoctorInfoData data) {
				super.onGetDataCallback(data);
				fillData(data);
			}
		};
		
		// After an attention request returns, the doctor info is fetched again and the header is
		// redrawn through fillData.
		attentionPresenter = new IAttentionPresenter(this){
			@Override
			public void onGetData(BaseResult data) {
				super.onGetData(data);
				doctorInfoPresenter.getData(AttentionDoctorBasicInfoActivity.this.data.getDoctor_id());
			}
		};
		
		imPresenter = new ICanIMPresenter(this){
			@Override
			public void onGetDataCallback(BaseResult baseData, int doctorId) {
				super.onGetDataCallback(baseData, doctorId);
				canIM = true;
				if (!canIM) {
					showToast(AttentionDoctorBasicInfoActivity.this.getResources().getString(R.string.msg_im_colsed));
				} else {
					ChatActivity.gotoChatActivity(getContext(), 
							data.getEasymob_id(),
							data.getDoctor_name(),
							data.getDoctor_id(),
						    data.getDoctor_portrait());
				}
			}

			@Override
			public void onUnGetDataCallback(BaseResult baseData, int doctorId) {
				// A refusal shows the server's reason.
				showToast(baseData.getMsg());
			}
		};
	}
	
	/**
	 * The parameter shadows the field: data here is the response, while this.data is the intent
	 * item, whose id goes into DoctorId.
	 */
	private void fillData(DoctorInfoResult.DoctorInfoData data){
		if(data != null){
			mentorId = data.getMentor_id();
			DoctorId = this.data.getDoctor_id();
			((TextView)findViewById(R.id.tv_name)).setText(data.getDoctor_name());
			((TextView)findViewById(R.id.tv_position)).setText(data.getDoctor_title_name());
			((TextView)findViewById(R.id.tv_address)).setText(data.getHospital_name()+data.getDepartment_name());
			((TextView)findViewById(R.id.tv_knife)).setText(data.getOperation_count()+"");
			((TextView)findViewById(R.id.tv_flower)).setText(data.getFlower()+"");
			((TextView)findViewById(R.id.tv_flag)).setText(data.getBanner()+"");
			// With no mentor text the info row is hidden, so it cannot be tapped toward the mentor
			// page.
			if(TextUtils.isEmpty(data.getMentor_content())){
				findViewById(R.id.layout_info).setVisibility(View.GONE);
			} else {
				((TextView)findViewById(R.id.tv_content)).setText(data.getMentor_content());
			}
			
			NImageLoader.getInstance().displayImage(data.getDoctor_portrait(), (ImageView)findViewById(R.id.imageView1));
		}			
	}
	
	/**
	 * Adds a full-size, single-button bar to the base layout's bottom_layout. Tapping it asks
	 * imPresenter about the intent item's doctor id, and the answer arrives in the callbacks built
	 * by initPresenter.
	 */
	private void addBottomView(){
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ViewGroup group = (ViewGroup) findViewById(com.raltetia.cm.R.id.bottom_layout);
		layoutBottom = (LinearLayout) getLayoutInflater().inflate(R.layout.bottom_onlyone_button, null);
		layoutBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imPresenter.getData(data.getDoctor_id());
			}
		});
		((TextView)layoutBottom.findViewById(R.id.tv_bottom)).setText("咨询医生");
		group.addView(layoutBottom, p);
	}
	
	@Override
	public void onClick(View v) {
		// mentorId is 0 until fillData has run, and a tap before then opens nothing.
		if(v.getId()==R.id.layout_info && mentorId != 0){
			DoctorDetailActivity.gotoDoctorDetailActivity(this, mentorId);
		}
		// Clicks on other views still reach the base class.
		super.onClick(v);
	}
	
	/**
	 * The item goes under the "data" key, which onCreate reads back.
	 */
	public static void gotoAttentionDoctorBasicInfoActivity(Context ctx, DoctorItem data){
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.setClass(ctx, AttentionDoctorBasicInfoActivity.class);
		ctx.startActivity(intent);
	}
}
