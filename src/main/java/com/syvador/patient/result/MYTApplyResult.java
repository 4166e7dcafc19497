/*
 * Wraps the caller's list of booking orders: MYTApplyData holds a List of MYTApplyItem, and each
 * item carries booker, date, doctor, hospital and order status fields. MYTApplyData is a
 * non-static inner class and needs an enclosing MYTApplyResult to be constructed. MYTApplyItem is
 * static and can be built on its own. Neither getData nor getOrders substitutes an empty value, so
 * both return null until set.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

/**
 * 我的预约团队列表
 * 
 */
public class MYTApplyResult extends BaseResult {
	private MYTApplyData data;

	public MYTApplyData getData() {
		return data;
	}

	public void setData(MYTApplyData data) {
		this.data = data;
	}

	public class MYTApplyData {
		private List<MYTApplyItem> orders;

		public List<MYTApplyItem> getOrders() {
			return orders;
		}

		public void setOrders(List<MYTApplyItem> orders) {
			this.orders = orders;
		}
	}

	public static class MYTApplyItem {
		String true_name;// 预约人
		String duty_date; // 预约时间
		String doctor_name; // 医生姓名
		String ci3_name; // 主治
		String doctor_title_name; // 医生头衔
		String hospital_name; // 医院名字
		int order_id;
		/**
		 * order_status and order_status_name are separate fields, and nothing here keeps the name
		 * in step with the code. A setter call on one leaves the other unchanged.
		 */
		int order_status; // 订单状态
		String order_status_name; // 订单状态名称
		/**
		 * Held as an int flag rather than a boolean, reading 0 before any setter runs.
		 */
		int is_changed;// 是否不能更换

		public int getOrder_id() {
			return order_id;
		}

		public void setOrder_id(int order_id) {
			this.order_id = order_id;
		}

		public String getTrue_name() {
			return true_name;
		}

		public void setTrue_name(String true_name) {
			this.true_name = true_name;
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

		public int getIs_changed() {
			return is_changed;
		}

		public void setIs_changed(int is_changed) {
			this.is_changed = is_changed;
		}
	}
}
