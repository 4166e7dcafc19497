/*
 * Result carrying a list of DepartBean. The list starts empty, so getData returns non-null unless
 * setData(null) is called.
 */
package com.syvador.patient.result.depart;

import com.syvador.patient.bean.DepartBean;
import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class DepartResult extends BaseResult {

    private List<DepartBean> data =new ArrayList<>();


    public List<DepartBean> getData() {
        return data;
    }

    public void setData(List<DepartBean> data) {
        this.data = data;
    }
}
