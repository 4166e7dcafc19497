/*
 * Wraps a list of DoctorItem entries on BaseResult; getData returns the stored list or null, with
 * no empty default.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

/**
 * 推荐的医生列表
 * 
 */
public class MatchDoctorsResult extends BaseResult {
	private List<DoctorItem> data;

	public List<DoctorItem> getData() {
		return data;
	}

	public void setData(List<DoctorItem> data) {
		this.data = data;
	}

	
}
