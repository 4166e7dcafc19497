/*
 * Wraps a PayDetailData holder that declares no fields, so a populated result carries nothing
 * beyond what BaseResult provides.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

/**
 * 订单详情
 * 
 */
public class PayDetailResult extends BaseResult {
	PayDetailData data;

	public PayDetailData getData() {
		return data;
	}

	public void setData(PayDetailData data) {
		this.data = data;
	}

	public static class PayDetailData {

	}
}
