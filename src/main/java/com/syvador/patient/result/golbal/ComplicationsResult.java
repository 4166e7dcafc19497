/*
 * Reply listing complications. Each item maps its own id and name onto NormalItem's getId and
 * getName, so code written for NormalItem can show them.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class ComplicationsResult extends BaseResult {

	private List<ComplicationsData> data;

	public List<ComplicationsData> getData() {
		return data;
	}

	public static class ComplicationsData extends NormalItem {
		private int complication_id;
		private String complication_name;

		@Override
		public int getId() {
			return complication_id;
		}

		@Override
		public String getName() {
			return complication_name;
		}
	}
}
