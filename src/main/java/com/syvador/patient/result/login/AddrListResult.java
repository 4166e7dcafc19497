/*
 * Reply with a list of address entries. The caller sets type to say which level the list holds;
 * this class has no getter for it.
 */
package com.syvador.patient.result.login;

import com.raltetia.cm.bean.BaseResult;
import com.syvador.patient.bean.AddrBean;

import java.util.List;

public class AddrListResult extends BaseResult {

	private List<AddrBean> data;
	/** 1 province, 2 city, 3 county. */
	private int type;

	public List<AddrBean> getData() {
		return data;
	}

	public void setType(int type) {
		this.type = type;
	}
}
