/*
 * Holds one sitting record's details as ints and Strings, and is Serializable so it can be written
 * with Java object serialization. Most accessors only read or write their field. getIcon_type is
 * the exception: it substitutes a default when nothing was set. DoctorScheduleResult embeds one of
 * these records.
 */
package com.syvador.patient.result;

import java.io.Serializable;

public class DoctorZuozhenOutputData implements Serializable {
	int zuozhen_id; // 坐诊id
	String zuozhen_address; // 坐诊地址
	int zuozhen_fee; // 坐诊金额
	String zuozhen_hospital_name; // 医院名称
	String zuozhen_department_name; // 科室名称
	int icon_type;
	// 图标类型
	int yc_number;
	// 预约量
	int zuozhen_status;
	// 坐诊状态

	public int getZuozhen_id() {
		return zuozhen_id;
	}

	public void setZuozhen_id(int zuozhen_id) {
		this.zuozhen_id = zuozhen_id;
	}

	public String getZuozhen_address() {
		return zuozhen_address;
	}

	public void setZuozhen_address(String zuozhen_address) {
		this.zuozhen_address = zuozhen_address;
	}

	public int getZuozhen_fee() {
		return zuozhen_fee;
	}

	public void setZuozhen_fee(int zuozhen_fee) {
		this.zuozhen_fee = zuozhen_fee;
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

	/**
	 * Treats 0 as unset and rewrites the field itself to 1, so calling the getter changes state.
	 * After setIcon_type(0), getIcon_type() returns 1, and later reads keep returning 1.
	 * setIcon_type(3) reads back as 3 unchanged.
	 */
	public int getIcon_type() {
		if (icon_type == 0)
			icon_type = 1;
		return icon_type;
	}

	public void setIcon_type(int icon_type) {
		this.icon_type = icon_type;
	}

	public int getYc_number() {
		return yc_number;
	}

	public void setYc_number(int yc_number) {
		this.yc_number = yc_number;
	}

	public int getZuozhen_status() {
		return zuozhen_status;
	}

	public void setZuozhen_status(int zuozhen_status) {
		this.zuozhen_status = zuozhen_status;
	}

}
