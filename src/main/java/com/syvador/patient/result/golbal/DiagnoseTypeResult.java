/*
 * Result with a list of DiagnoseTypeItem that stays null until set. Each item extends NormalItem
 * and maps getId and getName onto diagnosis_type_id and diagnosis_type_name. Code written against
 * NormalItem reads these fields.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class DiagnoseTypeResult extends BaseResult {

    List<DiagnoseTypeItem> data;

    public List<DiagnoseTypeItem> getData() {
        return data;
    }

    public void setData(List<DiagnoseTypeItem> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, unlike the static BadHobby, so creating one needs an enclosing
     * DiagnoseTypeResult.
     */
    public class DiagnoseTypeItem extends NormalItem{
        int diagnosis_type_id;
        String diagnosis_type_name;

        public int getDiagnosis_type_id() {
            return diagnosis_type_id;
        }

        public void setDiagnosis_type_id(int diagnosis_type_id) {
            this.diagnosis_type_id = diagnosis_type_id;
        }

        public String getDiagnosis_type_name() {
            return diagnosis_type_name;
        }

        public void setDiagnosis_type_name(String diagnosis_type_name) {
            this.diagnosis_type_name = diagnosis_type_name;
        }

        /**
         * For example, an item whose diagnosis_type_id is 3 reports getId() == 3, and an unset id
         * reports 0.
         */
        @Override
        public int getId() {
            return diagnosis_type_id;
        }

        @Override
        public String getName() {
            return diagnosis_type_name;
        }
    }

}
