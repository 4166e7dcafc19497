/*
 * Wraps a list of HospitalItem entries together with the int fields sl and sv, on top of
 * BaseResult.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class HospitalResult extends BaseResult {

	private HospitalData data;

	/**
	 * Creates and keeps an empty HospitalData on first read, so getData never returns null, even
	 * after setData(null).
	 */
	public HospitalData getData() {
		if (data == null)
			data = new HospitalData();
		return data;
	}

	public void setData(HospitalData data) {
		this.data = data;
	}

	public static class HospitalData {
		private int sl;

		private int sv;

		private List<HospitalItem> data_list;

		public int getSl() {
			return sl;
		}

		public void setSl(int sl) {
			this.sl = sl;
		}

		public int getSv() {
			return sv;
		}

		public void setSv(int sv) {
			this.sv = sv;
		}

		/**
		 * Uses the same lazy pattern, returning a stored empty ArrayList instead of null so
		 * callers can add to it directly.
		 */
		public List<HospitalItem> getData_list() {
			if (data_list == null) {
				data_list = new ArrayList<HospitalItem>();
			}
			return data_list;
		}

		public void setData_list(List<HospitalItem> data_list) {
			this.data_list = data_list;
		}

	}

}
