/*
 * Reply listing symptoms. Each item gives its id and name through NormalItem's getId and getName,
 * and getSymptom_name returns the same name as getName.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class SymptomsResult extends BaseResult {

	private List<Symptom> data;

	public List<Symptom> getData() {
		return data;
	}

	public static class Symptom extends NormalItem {
		private int symptom_id;
		private String symptom_name;

		public String getSymptom_name() {
			return symptom_name;
		}

		@Override
		public int getId() {
			return symptom_id;
		}

		@Override
		public String getName() {
			return symptom_name;
		}
	}
}
