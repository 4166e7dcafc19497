/*
 * Wraps a list of AttentionHospitalItem in a BaseResult subclass, where each item is a
 * HospitalItem plus a hospital_attention_id.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class AttentionHospitalResult extends BaseResult {

	private List<AttentionHospitalItem> data;

	public List<AttentionHospitalItem> getData() {
		return data;
	}

	public void setData(List<AttentionHospitalItem> data) {
		// The list is stored as given, so unlike AttentionDoctorsResult, a null passed here stays
		// null.
		this.data = data;
	}

	/**
	 * This is a static nested class, so it can be created without an enclosing result.
	 */
	public static class AttentionHospitalItem extends HospitalItem {
		int hospital_attention_id;

		public int getHospital_attention_id() {
			return hospital_attention_id;
		}

		public void setHospital_attention_id(int hospital_attention_id) {
			this.hospital_attention_id = hospital_attention_id;
		}
	}

}
