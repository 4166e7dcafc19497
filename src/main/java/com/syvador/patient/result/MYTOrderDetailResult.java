/*
 * Wraps the detail of one booking order in a result object built on BaseResult. MYTOrderDetailData
 * repeats every field of PreOrderDetailResult's data and adds doctor id, gender, an offer time and
 * a chat id. Like that class, it is a non-static inner class that needs an enclosing
 * MYTOrderDetailResult to be constructed. Every getter returns its field as stored, with no
 * defaults or conversion. String fields therefore read null and int fields read 0 until set.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

/**
 * 我的预约团队订单详情
 */
public class MYTOrderDetailResult extends BaseResult {
	private MYTOrderDetailData data;

	public MYTOrderDetailData getData() {
		return data;
	}

	public void setData(MYTOrderDetailData data) {
		this.data = data;
	}

	public class MYTOrderDetailData {
		String true_name;// 预约人
		String duty_date; // 预约时间
		String doctor_name; // 医生姓名
		/**
		 * An int code with no mapping in this class; it reads 0 when the value was never set.
		 */
		int doctor_gender;
		/**
		 * Kept as a raw String; no date parsing or format check happens here.
		 */
		String offer_time;
		String ci3_name; // 主治
		String doctor_title_name; // 医生头衔
		String hospital_name; // 医院名字
		String head_photo; // 头像地址
		String zuozhen_hospital_name; // 坐诊医院名字
		String zuozhen_department_name; // 坐诊科室名字
		/**
		 * A String here, whereas DoctorZuozhenOutputData holds the same-named fee as an int.
		 * Moving a value between them therefore needs an explicit conversion such as
		 * Integer.parseInt, which throws NumberFormatException on non-numeric text.
		 */
		String zuozhen_fee; // 坐诊费用
		String zuozhen_address; // 坐诊地址
		int doctor_id;// 医生id
		int user_id; // 聊天用户id
		/**
		 * The only private field in this class. The others have package access, so code in
		 * com.syvador.patient.result can read and write them without going through the getters.
		 */
		private String easymob_id; // 聊天id
		int order_status; // 订单状态
		String order_status_name; // 订单状态名称

		public int getDoctor_gender() {
			return doctor_gender;
		}

		public void setDoctor_gender(int doctor_gender) {
			this.doctor_gender = doctor_gender;
		}

		public int getDoctor_id() {
			return doctor_id;
		}

		public void setDoctor_id(int doctor_id) {
			this.doctor_id = doctor_id;
		}

		public String getOffer_time() {
			return offer_time;
		}

		public void setOffer_time(String offer_time) {
			this.offer_time = offer_time;
		}

		public String getEasymob_id() {
			return easymob_id;
		}

		public void setEasymob_id(String easymob_id) {
			this.easymob_id = easymob_id;
		}

		public int getUser_id() {
			return user_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public String getTrue_name() {
			return true_name;
		}

		public void setTrue_name(String true_name) {
			this.true_name = true_name;
		}

		public String getHead_photo() {
			return head_photo;
		}

		public void setHead_photo(String head_photo) {
			this.head_photo = head_photo;
		}

		public String getDuty_date() {
			return duty_date;
		}

		public void setDuty_date(String duty_date) {
			this.duty_date = duty_date;
		}

		public String getCi3_name() {
			return ci3_name;
		}

		public void setCi3_name(String ci3_name) {
			this.ci3_name = ci3_name;
		}

		public String getDoctor_name() {
			return doctor_name;
		}

		public void setDoctor_name(String doctor_name) {
			this.doctor_name = doctor_name;
		}

		public String getDoctor_title_name() {
			return doctor_title_name;
		}

		public void setDoctor_title_name(String doctor_title_name) {
			this.doctor_title_name = doctor_title_name;
		}

		public String getHospital_name() {
			return hospital_name;
		}

		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		public String getZuozhen_hospital_name() {
			return zuozhen_hospital_name;
		}

		public void setZuozhen_hospital_name(String zuozhen_hospital_name) {
			this.zuozhen_hospital_name = zuozhen_hospital_name;
		}

		public String getZuozhen_department_name() {
			return zuozhen_department_name;
		}

		public void setZuozhen_department_name(String zuozhen_department_name) {
			this.zuozhen_department_name = zuozhen_department_name;
		}

		public String getZuozhen_fee() {
			return zuozhen_fee;
		}

		public void setZuozhen_fee(String zuozhen_fee) {
			this.zuozhen_fee = zuozhen_fee;
		}

		public String getZuozhen_address() {
			return zuozhen_address;
		}

		public void setZuozhen_address(String zuozhen_address) {
			this.zuozhen_address = zuozhen_address;
		}

		public int getOrder_status() {
			return order_status;
		}

		public void setOrder_status(int order_status) {
			this.order_status = order_status;
		}

		public String getOrder_status_name() {
			return order_status_name;
		}

		public void setOrder_status_name(String order_status_name) {
			this.order_status_name = order_status_name;
		}
	}
}
