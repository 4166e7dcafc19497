/*
 * Wraps a single integer doctor count in a result object built on BaseResult, nested in an inner
 * holder reached through getData and setData.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

/**
 * 推荐医生数量
 * 
 */
public class DoctorMatchCountResult extends BaseResult {
	 DoctorMatchCountData data;

	public DoctorMatchCountData getData() {
		return data;
	}

	public void setData(DoctorMatchCountData data) {
		this.data = data;
	}

	 /**
	  * A non-static inner class, so each instance must be created through an existing
	  * DoctorMatchCountResult, for example result.new DoctorMatchCountData().
	  */
	 public class DoctorMatchCountData {
		 private int doctor_count;

		public int getDoctor_count() {
			return doctor_count;
		}

		public void setDoctor_count(int doctor_count) {
			this.doctor_count = doctor_count;
		}
		 
	 }

}
