/*
 * Result with a list of InsuranceTypeItem that stays null until set. Each item extends NormalItem
 * and maps getId and getName onto medicalInsurance_type_id and medicalInsurance_type_name. Code
 * written against NormalItem then reads the insurance type values.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class InsuranceTypeResult extends BaseResult {

    private List<InsuranceTypeItem> data;

    public List<InsuranceTypeItem> getData() {
        return data;
    }

    public void setData(List<InsuranceTypeItem> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing InsuranceTypeResult instance.
     */
    public class InsuranceTypeItem extends NormalItem{
        /**
         * The field names mix camel case and underscores; the accessors repeat that spelling
         * exactly.
         */
        int medicalInsurance_type_id;
        String medicalInsurance_type_name;

        public int getMedicalInsurance_type_id() {
            return medicalInsurance_type_id;
        }

        public void setMedicalInsurance_type_id(int medicalInsurance_type_id) {
            this.medicalInsurance_type_id = medicalInsurance_type_id;
        }

        public String getMedicalInsurance_type_name() {
            return medicalInsurance_type_name;
        }

        public void setMedicalInsurance_type_name(String medicalInsurance_type_name) {
            this.medicalInsurance_type_name = medicalInsurance_type_name;
        }

        /**
         * Returns medicalInsurance_type_id, which is 0 if it was never set, so callers cannot tell
         * an unset id from an id of 0.
         */
        @Override
        public int getId() {
            return medicalInsurance_type_id;
        }

        @Override
        public String getName() {
            return medicalInsurance_type_name;
        }
    }

}
