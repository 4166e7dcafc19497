/*
 * Read-only holder for the home banner reply: getData().getBanners() gives the items, each with a
 * title, a link and an image address. Nothing in these classes sets the fields.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class BannerImageResult extends BaseResult {

	private BannerImageData data;

	public BannerImageData getData() {
		return data;
	}

	public static class BannerImageData {
		private List<BannerImageItem> banners;

		public List<BannerImageItem> getBanners() {
			return banners;
		}
	}

	public static class BannerImageItem {
		private String banner_title;
		private String banner_link;
		private String banner_img_url;

		public String getBanner_title() {
			return banner_title;
		}

		public String getBanner_link() {
			return banner_link;
		}

		public String getBanner_img_url() {
			return banner_img_url;
		}
	}
}
