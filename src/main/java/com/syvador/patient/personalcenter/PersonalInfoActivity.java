/*
 * Lets the user edit their base info. Name, card number, phone and head photo come from UserInfo;
 * age, height, weight and province come from IBaseInfoPresenter.getData through fillData. Tapping
 * the head opens a camera-or-album choice from CropActivity, and the cropped picture is uploaded
 * by IUploadFilePresenter, whose reply sets headpic. The address row opens AddrSelectActivity at
 * province level, and its result sets provinceId. Save sends the edited fields with provinceId and
 * headpic to presenter.setData. Its callback copies the server's fields into UserInfo, stores
 * them, broadcasts ACTION_BSEINFO_CHANGED and closes the screen.
 */
package com.syvador.patient.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.patient.UserInfo;
import com.syvador.patient.activity.AddrSelectActivity;
import com.syvador.patient.bean.AddrBean;
import com.syvador.patient.consts.Actions;
import com.syvador.patient.presenter.IBaseInfoPresenter;
import com.syvador.patient.presenter.IUploadFilePresenter;
import com.syvador.patient.result.UpLoadFileResult;
import com.syvador.patient.result.login.BaseInfoResult;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.CropActivity;
import com.raltetia.cm.dialog.BottomDialog;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.tool.imgae.NImageLoader;
import com.raltetia.cm.utils.ToastUtils;

public class PersonalInfoActivity extends CropActivity {
	private TextView tvName;
	private IBaseInfoPresenter presenter;
	
	private TextView edAddress;
	
	private IUploadFilePresenter uploadFilePresenter;
	/**
	 * Head photo URL sent on save. It starts as the stored photo and changes only after a
	 * successful upload.
	 */
	private String headpic;
	/**
	 * Province id sent on save. It is set by fillData or by an address pick, and is 0 until either
	 * happens.
	 */
	private int provinceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);
		
		// This changes the shared loader instance, and onDestroy calls reset on that same
		// instance.
		NImageLoader.getInstance().setCircleDisplayer();
		
		setTitle("个人信息修改");
		titleRight1.setText(getResources().getString(com.raltetia.cm.R.string.save));
		tvName = (TextView) findViewById(R.id.tv_name);
		tvName.setText(UserInfo.getInstance().getUserName());
		
		((TextView) findViewById(R.id.tv_card)).setText(UserInfo.getInstance().getCardNum());
		((TextView) findViewById(R.id.tv_phone)).setText(UserInfo.getInstance().getMobileNum());
		
		NImageLoader.getInstance().displayImage(UserInfo.getInstance().getHeadPhoto(), 
				(ImageView) findViewById(R.id.iv_head), 
				R.drawable.patient_defaultphoto_male, 
				R.drawable.patient_defaultphoto_male);
		headpic = UserInfo.getInstance().getHeadPhoto();
		
		// These three views are hidden, so the address row shows only the picked province.
		findViewById(R.id.tv_address).setVisibility(View.GONE);
		findViewById(R.id.View01).setVisibility(View.GONE);
		findViewById(R.id.tv_modify).setVisibility(View.GONE);
		findViewById(R.id.layout_address).setOnClickListener(this);
		edAddress = (TextView) findViewById(R.id.ed_address);
		
		findViewById(R.id.iv_head).setOnClickListener(this);
		
		// Both presenters must exist before presenter.getData runs on the next line, and before
		// any click or crop callback uses them.
		initPresenter();
		
		presenter.getData();
	}
	
	private void initPresenter() {
		// Each callback calls super first and then applies its own result to this screen.
		presenter = new IBaseInfoPresenter(this) {
			@Override
			public void onGetDataCallback(BaseInfoResult.BaseInfoData data) {
				super.onGetDataCallback(data);
				fillData(data);
			}
			
			// UserInfo takes the values returned by the server, not the text in the fields. The
			// province name is stored as the address. The user info is saved and the broadcast
			// sent before finish closes the screen.
			@Override
			public void onSetDataCallback(BaseInfoResult.BaseInfoData data) {
				super.onSetDataCallback(data);
				UserInfo.getInstance().setHeadPhoto(data.getHead_photo());
				UserInfo.getInstance().setAge(data.getAge());
				UserInfo.getInstance().setAddress(data.getProvince_name());
				UserInfo.getInstance().setProvinceId(data.getProvince_id());
				UserInfo.getInstance().setHeight(data.getHeight());
				UserInfo.getInstance().setWeight(data.getWeight());
				UserInfo.saveUserInfo(PersonalInfoActivity.this, UserInfo.getInstance());
				PersonalInfoActivity.this.sendBroadcast(new Intent(Actions.ACTION_BSEINFO_CHANGED));
				ToastUtils.show("保存成功");
				finish();
			}
		};
		// Upload results are checked before the base callback runs.
		uploadFilePresenter = new IUploadFilePresenter(this) {
			@Override
			public void onGetDataCallback(NRequest request, UpLoadFileResult data) {
				// headpic is replaced with the uploaded original picture before the base callback
				// runs. A save pressed before the upload returns still sends the old value.
				// A refused upload keeps the photo there was and says why.
				if (data.getCode() != 0) {
					ToastUtils.show(data.getMsg());
				} else {
					headpic = data.getData().getOriginal_pic();
				}
				// The base callback runs after headpic is updated, for both accepted and refused
				// uploads.
				super.onGetDataCallback(request, data);
			}
		};
	}
	
	/**
	 * Age, height and weight are shown through String.valueOf, so a number such as 70 becomes the
	 * text "70".
	 */
	private void fillData(BaseInfoResult.BaseInfoData data) {
		((EditText)findViewById(R.id.ed_age)).setText(String.valueOf(data.getAge()));
		((EditText)findViewById(R.id.ed_high)).setText(String.valueOf(data.getHeight()));
		((EditText)findViewById(R.id.ed_weight)).setText(String.valueOf(data.getWeight()));
		// The name and id are taken from the same response, so the id sent on save matches the
		// name shown.
		edAddress.setText(data.getProvince_name());
		provinceId = data.getProvince_id();
	}
	
	/**
	 * Offers a choice of camera or album for a new head photo.
	 */
	void headClicked() {
		BottomDialog dialog = new BottomDialog(this);
		dialog.setText1(com.raltetia.cm.R.string.phoneSelect1);
		dialog.setText2(com.raltetia.cm.R.string.phoneSelect2);
		dialog.setOnConfirmListener(new BottomDialog.OnConfirmListener() {
			@Override
			public void onConfirm(int index) {
				// Index 0 opens the camera and index 1 the album; any other index does nothing.
				if (index==0) {
					getImageFromCamera();
				} else if (index==1) {
					getImageFromAlbum();
				}
			}
		});
		dialog.show();
	}
	
	@Override
	public void onPhotoCropped(Uri uri) {
		// The super call runs first. picPath and picBitmap, used after it, are fields inherited
		// from CropActivity. The preview is shown at once while the upload runs.
		super.onPhotoCropped(uri);
		uploadFilePresenter.upload(picPath);
		((ImageView) findViewById(R.id.iv_head)).setImageBitmap(picBitmap);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the circle displayer setting made in onCreate, before the activity is torn down.
		NImageLoader.getInstance().reset();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.title_right1) {
			// The fields are sent as typed; nothing here checks or converts them.
			presenter.setData(((EditText)findViewById(R.id.ed_age)).getText().toString(),
					((EditText)findViewById(R.id.ed_high)).getText().toString(),
					((EditText)findViewById(R.id.ed_weight)).getText().toString(),
					provinceId,headpic);
		} else if (v.getId()==R.id.layout_address) {
			// maxLevel 1: only a province is picked; the result comes back through onActivityResult
			// to AddrSelectActivity.getAddrString.
			AddrSelectActivity.goToActivity(this, 1);
		} else if (v.getId()==R.id.iv_head) {
			headClicked();
		}
		// super.onClick runs for every click after the branch above.
		super.onClick(v);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results reach getAddrString and super.onActivityResult. A cancelled
		// result, including one from the camera or album, stops here.
		if (RESULT_OK==resultCode) {
			String result = AddrSelectActivity.getAddrString(requestCode, resultCode, data);
			// If getAddrString returns null, the address text and provinceId are left unchanged
			// and the result still goes to super.
			if (result != null) {
				edAddress.setText(result);
				// BUNDLE_NAME is the extra the address screen returns.
				AddrBean addrBean = data.getParcelableExtra(AddrSelectActivity.BUNDLE_NAME);
				// Keeps provinceId in step with the province name just shown.
				provinceId = addrBean.getProvinceId();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public static void gotoPersonalInfoActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx, PersonalInfoActivity.class);
		ctx.startActivity(intent);
	}
}
