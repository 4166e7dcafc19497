/*
 * Carries a doctor's schedule response in one DoctorScheduleData. That holder keeps two period
 * ints, a start date as an unparsed String, a list of DoctorScheduleOutputData entries and one
 * DoctorZuozhenOutputData record. Getters hand back the stored references, so a caller that edits
 * the returned list changes the data held here.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

/**
 * 医生坐诊信息
 * 
 */
public class DoctorScheduleResult extends BaseResult {
	private DoctorScheduleData data;

	public DoctorScheduleData getData() {
		return data;
	}

	public void setData(DoctorScheduleData data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so instances need an enclosing DoctorScheduleResult to be
	 * constructed.
	 */
	public class DoctorScheduleData {
		// 排班周期
		private int period;
		// 周期单位
		private int period_unit;
		// 开始排班时间
		private String start_date;

		private List<DoctorScheduleOutputData> schedules;

		public List<DoctorScheduleOutputData> getSchedules() {
			return schedules;
		}

		public void setSchedules(List<DoctorScheduleOutputData> schedules) {
			this.schedules = schedules;
		}

		public int getPeriod() {
			return period;
		}

		public void setPeriod(int period) {
			this.period = period;
		}

		public int getPeriod_unit() {
			return period_unit;
		}

		public void setPeriod_unit(int period_unit) {
			this.period_unit = period_unit;
		}

		public String getStart_date() {
			return start_date;
		}

		public void setStart_date(String start_date) {
			this.start_date = start_date;
		}

		public DoctorZuozhenOutputData getZuozhen_info() {
			return zuozhen_info;
		}

		public void setZuozhen_info(DoctorZuozhenOutputData zuozhen_info) {
			this.zuozhen_info = zuozhen_info;
		}

		private DoctorZuozhenOutputData zuozhen_info;

	}

}
