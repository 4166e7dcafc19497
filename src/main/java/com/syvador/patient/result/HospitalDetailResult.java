/*
 * Wraps the detail of one hospital in a result object built on BaseResult. The nested
 * HospitalDetail is a static class, so it can be instantiated on its own without an enclosing
 * result, unlike the inner data classes of several sibling results. It holds text fields for
 * address, bus guide, home link, notice and portrait, plus int fields for id, type and a saved
 * flag. Each field has a plain getter and setter, and getData returns null until setData is
 * called.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

public class HospitalDetailResult extends BaseResult {

	private HospitalDetail data;

	public static class HospitalDetail {
		private String hospital_address;

		private String hospital_bus_guide;

		/**
		 * Stored as a plain String; nothing here checks that it is a well-formed link.
		 */
		private String hospital_home_link;

		private int hospital_id;

		private String hospital_level_name;

		private String hospital_name;

		private String hospital_notice;

		private String hospital_portrait;

		/**
		 * An int code with no mapping defined in this class, so callers interpret its values.
		 */
		private int hospital_type;
		//是否被收藏
		private int is_saved;
		
		public int getIs_saved() {
			return is_saved;
		}

		public void setIs_saved(int is_saved) {
			this.is_saved = is_saved;
		}

		public int getHospital_id() {
			return hospital_id;
		}

		public void setHospital_id(int hospital_id) {
			this.hospital_id = hospital_id;
		}

		public String getHospital_name() {
			return hospital_name;
		}

		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		public String getHospital_level_name() {
			return hospital_level_name;
		}

		public void setHospital_level_name(String hospital_level_name) {
			this.hospital_level_name = hospital_level_name;
		}

		public String getHospital_address() {
			return hospital_address;
		}

		public void setHospital_address(String hospital_address) {
			this.hospital_address = hospital_address;
		}

		public String getHospital_home_link() {
			return hospital_home_link;
		}

		public void setHospital_home_link(String hospital_home_link) {
			this.hospital_home_link = hospital_home_link;
		}

		public String getHospital_bus_guide() {
			return hospital_bus_guide;
		}

		public void setHospital_bus_guide(String hospital_bus_guide) {
			this.hospital_bus_guide = hospital_bus_guide;
		}

		public String getHospital_notice() {
			return hospital_notice;
		}

		public void setHospital_notice(String hospital_notice) {
			this.hospital_notice = hospital_notice;
		}

		public int getHospital_type() {
			return hospital_type;
		}

		public void setHospital_type(int hospital_type) {
			this.hospital_type = hospital_type;
		}

		public String getHospital_portrait() {
			return hospital_portrait;
		}

		public void setHospital_portrait(String hospital_portrait) {
			this.hospital_portrait = hospital_portrait;
		}

	}

	public HospitalDetail getData() {
		return data;
	}

	public void setData(HospitalDetail data) {
		this.data = data;
	}
}
