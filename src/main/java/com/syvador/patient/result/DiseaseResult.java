/*
 * Reply holding a list of diseases, each with an id and a name. getData returns the list as
 * received, with no copy or null check.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class DiseaseResult extends BaseResult {

	private List<DiseaseItem> data;

	public List<DiseaseItem> getData() {
		return data;
	}

	public static class DiseaseItem {
		private int disease_id;
		private String disease_name;

		public int getDisease_id() {
			return disease_id;
		}

		public String getDisease_name() {
			return disease_name;
		}
	}
}
