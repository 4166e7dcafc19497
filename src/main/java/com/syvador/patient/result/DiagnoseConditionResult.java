/*
 * Wraps a DiagnoseConditionData, which holds a list of receiving_settings strings, in a BaseResult
 * subclass.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class DiagnoseConditionResult extends BaseResult {

    /**
     * Unlike the data field in the other result classes, this one is package-private, so code in
     * this package can read it without the getter.
     */
    DiagnoseConditionData data;

    public DiagnoseConditionData getData() {
        return data;
    }

    public void setData(DiagnoseConditionData data) {
        this.data = data;
    }

    public class DiagnoseConditionData {
        /**
         * There is no initializer and no null guard, so this is null until setReceiving_settings
         * is called.
         */
        List<String> receiving_settings;

        public List<String> getReceiving_settings() {
            return receiving_settings;
        }

        public void setReceiving_settings(List<String> receiving_settings) {
            this.receiving_settings = receiving_settings;
        }
    }

}
