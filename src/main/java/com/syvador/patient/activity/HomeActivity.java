package com.syvador.patient.activity;

import android.os.Bundle;
import android.view.View;

import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseViewActivity;
import com.syvador.patient.UserInfo;
import com.syvador.patient.home.IllSelectorActivity;
import com.syvador.patient.home.view.BannerView;
import com.syvador.patient.presenter.IBannerPresenter;
import com.syvador.patient.result.BannerImageResult;

import java.util.List;

/**
 * The launcher: the home screen with the banner, the booking rows and the disease tiles.
 */
public class HomeActivity extends BaseViewActivity {

	private BannerView banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		setTitle(getString(R.string.app_name));
		hideBack();
		// A saved login holds across starts of the app.
		UserInfo.readUserInfo(this, UserInfo.getInstance());

		banner = (BannerView) findViewById(R.id.banner);
		new IBannerPresenter(this) {
			@Override
			public void onGetDataCallback(List<BannerImageResult.BannerImageItem> list) {
				banner.setImages(list);
			}
		}.getImages();

		// The disease tiles, in the order of Utils.getC1DiseaseName (1 肿瘤 .. 5 骨科病).
		int[] tiles = { R.id.layout_tumor, R.id.layout_bloodill, R.id.layout_heart, R.id.layout_table, R.id.layout_bone };
		for (int i = 0; i < tiles.length; i++) {
			final int c1Id = i + 1;
			findViewById(tiles[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IllSelectorActivity.gotoIllSelectorActivity(HomeActivity.this, c1Id);
				}
			});
		}
	}
}
