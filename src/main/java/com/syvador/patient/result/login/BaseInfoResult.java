/*
 * Reply with a user's basic profile: head photo, age, province, height and weight. The numeric
 * fields are primitives, so an absent value reads as 0, not null.
 */
package com.syvador.patient.result.login;

import com.raltetia.cm.bean.BaseResult;

public class BaseInfoResult extends BaseResult {

	private BaseInfoData data;

	public BaseInfoData getData() {
		return data;
	}

	public static class BaseInfoData {
		private String head_photo;
		private int age;
		private String province_name;
		private int province_id;
		private double height;
		private double weight;

		public String getHead_photo() {
			return head_photo;
		}

		public int getAge() {
			return age;
		}

		public String getProvince_name() {
			return province_name;
		}

		public int getProvince_id() {
			return province_id;
		}

		public double getHeight() {
			return height;
		}

		public double getWeight() {
			return weight;
		}
	}
}
