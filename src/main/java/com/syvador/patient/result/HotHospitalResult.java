/*
 * Wraps a list of HotHospitalItem, a subclass of HospitalItem that adds no members, so each entry
 * has exactly HospitalItem's fields. getData returns null until set.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

/**
 * 热门医院
 * 
 */
public class HotHospitalResult extends BaseResult {

	private List<HotHospitalItem> data;

	public List<HotHospitalItem> getData() {
		return data;
	}

	public void setData(List<HotHospitalItem> data) {
		this.data = data;
	}

	public static class HotHospitalItem extends HospitalItem {

	}

}
