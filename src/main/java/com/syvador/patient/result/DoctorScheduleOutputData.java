/*
 * Holds one schedule entry as six int fields with plain getters and setters. Every field defaults
 * to 0 until set, so an unset value reads the same as a real zero. DoctorScheduleResult groups a
 * list of these entries.
 */
package com.syvador.patient.result;

public class DoctorScheduleOutputData {
	/**
	 * Each label comment in this class sits below the field it names rather than above it.
	 */
	int schedule_id;
	// 排班id
	int zuozhen_id;
	// 坐诊id
	int duty_code;
	// 值班码
	int week;
	// 星期当天
	int available_number;
	// 可用号
	int dispatch_type;

	public int getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(int schedule_id) {
		this.schedule_id = schedule_id;
	}

	public int getZuozhen_id() {
		return zuozhen_id;
	}

	public void setZuozhen_id(int zuozhen_id) {
		this.zuozhen_id = zuozhen_id;
	}

	public int getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(int duty_code) {
		this.duty_code = duty_code;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getAvailable_number() {
		return available_number;
	}

	public void setAvailable_number(int available_number) {
		this.available_number = available_number;
	}

	public int getDispatch_type() {
		return dispatch_type;
	}

	public void setDispatch_type(int dispatch_type) {
		this.dispatch_type = dispatch_type;
	}

}
