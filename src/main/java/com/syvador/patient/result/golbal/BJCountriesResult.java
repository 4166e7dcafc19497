/*
 * Result whose payload is a list of NormalItem; the package-private field is null until setData
 * runs.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class BJCountriesResult extends BaseResult {

    List<NormalItem> data;

    public List<NormalItem> getData() {
        return data;
    }

    public void setData(List<NormalItem> data) {
        this.data = data;
    }


}
