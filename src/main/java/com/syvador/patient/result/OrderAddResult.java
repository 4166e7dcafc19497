/*
 * Reply to placing a booking: getData gives a result code and a text content.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

public class OrderAddResult extends BaseResult {

	private OrderAddData data;

	public OrderAddData getData() {
		return data;
	}

	public static class OrderAddData {
		/** 1 for a booking that was made. */
		private int result;
		private String content;

		public int getResult() {
			return result;
		}

		public String getContent() {
			return content;
		}
	}
}
