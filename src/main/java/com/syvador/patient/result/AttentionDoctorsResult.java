/*
 * Wraps a list of AttentionDoctorsItem in a BaseResult subclass, where each item is a DoctorItem
 * plus a doctor_attention_id.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class AttentionDoctorsResult extends BaseResult {

	private List<AttentionDoctorsItem> data;

	public List<AttentionDoctorsItem> getData() {
		return data;
	}

	public void setData(List<AttentionDoctorsItem> data) {
		// A null argument is swapped for a new empty list, so getData returns null only before
		// setData has been called.
		this.data = null!=data?data:new ArrayList<AttentionDoctorsItem>();
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing AttentionDoctorsResult
	 * instance.
	 */
	public class AttentionDoctorsItem extends DoctorItem {
		int doctor_attention_id;

		public int getDoctor_attention_id() {
			return doctor_attention_id;
		}

		public void setDoctor_attention_id(int doctor_attention_id) {
			this.doctor_attention_id = doctor_attention_id;
		}
	}

}
