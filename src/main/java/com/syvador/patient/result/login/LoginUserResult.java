/*
 * Reply to a login: data carries the user's account, profile, address ids, IM credentials and
 * session token. Data has read-only getters and a single mutator, clear_Data, which resets every
 * field in place on the same object.
 */
package com.syvador.patient.result.login;

import com.raltetia.cm.bean.BaseResult;

public class LoginUserResult extends BaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String user_id;
		private String true_name;
		private String mobile_number;
		private String card_number;
		private int card_type;
		private int gender;
		private int province_id;
		private int city_id;
		private int county_id;
		private String associate_id;
		private String head_photo;
		private int age;
		private String address;
		private String easymob_id;
		private String easymob_password;
		private double height;
		private double weight;
		private String login_token;

		/**
		 * An explicit no-argument constructor, so the holder can be created empty.
		 */
		public Data() {
		}

		public String getUser_id() {
			return user_id;
		}

		public String getTrue_name() {
			return true_name;
		}

		public String getMobile_number() {
			return mobile_number;
		}

		public String getCard_number() {
			return card_number;
		}

		public int getCard_type() {
			return card_type;
		}

		public int getGender() {
			return gender;
		}

		public int getProvince_id() {
			return province_id;
		}

		public int getCity_id() {
			return city_id;
		}

		public int getCounty_id() {
			return county_id;
		}

		public String getAssociate_id() {
			return associate_id;
		}

		public String getHead_photo() {
			return head_photo;
		}

		public int getAge() {
			return age;
		}

		public String getAddress() {
			return address;
		}

		public String getEasymob_id() {
			return easymob_id;
		}

		public String getEasymob_password() {
			return easymob_password;
		}

		public double getHeight() {
			return height;
		}

		public double getWeight() {
			return weight;
		}

		public String getLogin_token() {
			return login_token;
		}

		/** Clears every field, so that the user counts as logged out. */
		public void clear_Data() {
			// user_id is reset to an empty string and not to null, unlike the other string fields,
			// so a check for a cleared user must test it that way.
			user_id = "";
			true_name = null;
			mobile_number = null;
			card_number = null;
			// Numbers go back to 0, the same values a new object starts with.
			card_type = 0;
			gender = 0;
			province_id = 0;
			city_id = 0;
			county_id = 0;
			associate_id = null;
			head_photo = null;
			age = 0;
			address = null;
			easymob_id = null;
			easymob_password = null;
			height = 0;
			weight = 0;
			login_token = null;
		}
	}
}
