/*
 * Launcher screen: it restores the saved user login, loads banner images through a presenter, and
 * turns taps into navigation. The three search rows open the hospital, department and disease
 * searches. Each disease tile opens the disease picker with its 1-based place in DISEASE_TILES as
 * the category. The right title button opens the personal centre.
 */
package com.syvador.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.syvador.patient.UserInfo;
import com.syvador.patient.home.IllSelectorActivity;
import com.syvador.patient.home.SearchDepartActivity;
import com.syvador.patient.home.SearchHospitalActivity;
import com.syvador.patient.home.SearchIllActivity;
import com.syvador.patient.home.view.BannerView;
import com.syvador.patient.personalcenter.PersonalHomeActivity;
import com.syvador.patient.presenter.IBannerPresenter;
import com.syvador.patient.result.BannerImageResult;

import java.util.List;

/**
 * The launcher: the home screen with the banner, the booking rows and the disease tiles.
 */
public class HomeActivity extends BaseViewActivity {

	/** The disease tiles, in the order of Utils.getC1DiseaseName (1 肿瘤 .. 5 骨科病). */
	private static final int[] DISEASE_TILES = { R.id.layout_tumor, R.id.layout_bloodill, R.id.layout_heart,
			R.id.layout_table, R.id.layout_bone };

	private BannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setTitle(getString(R.string.app_name));
		hideBack();
		// The base activity's right title button becomes the entry to the personal centre.
		titleRight1.setText("我的");
		// A saved login holds across starts of the app.
		UserInfo.readUserInfo(this, UserInfo.getInstance());

		banner = (BannerView) findViewById(R.id.banner);
		// The anonymous presenter hands the loaded list to the banner, which stays empty until
		// this callback runs.
		new IBannerPresenter(this) {
			@Override
			public void onGetDataCallback(List<BannerImageResult.BannerImageItem> list) {
				banner.setImages(list);
			}
		}.getImages();

		findViewById(R.id.layout_byhospital).setOnClickListener(this);
		findViewById(R.id.layout_bydepart).setOnClickListener(this);
		findViewById(R.id.layout_byill).setOnClickListener(this);
		for (int tile : DISEASE_TILES) {
			findViewById(tile).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base activity sees every click first; the cases below only add navigation.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right1:
			startActivity(new Intent(this, PersonalHomeActivity.class));
			break;
		case R.id.layout_byhospital:
			SearchHospitalActivity.gotoSearchHopitalActivity(this, 0, null);
			break;
		case R.id.layout_bydepart:
			SearchDepartActivity.gotoSearchDepartActivity(this, 0, null);
			break;
		case R.id.layout_byill:
			SearchIllActivity.gotoSearchIllActivity(this);
			break;
		default:
			// Any other id is looked up among the tiles, and index i becomes category i + 1.
			// Example: R.id.layout_heart at index 2 sends 3. An id that matches no tile does
			// nothing.
			for (int i = 0; i < DISEASE_TILES.length; i++) {
				if (DISEASE_TILES[i] == v.getId()) {
					IllSelectorActivity.gotoIllSelectorActivity(this, i + 1);
				}
			}
		}
	}
}
