/*
 * Result with a list of HostpitalItem that stays null until set. Each item extends NormalItem and
 * routes getId and getName to hospital_level_id and hospital_level_name. Code that only knows
 * NormalItem gets the level values.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.List;

public class HospitalLevelResult extends BaseResult {
    private List<HostpitalItem> data;

    public List<HostpitalItem> getData() {
        return data;
    }

    public void setData(List<HostpitalItem> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so constructing one needs an enclosing HospitalLevelResult instance.
     */
    public class HostpitalItem extends NormalItem{
        int hospital_level_id;
        String hospital_level_name;

        public int getHospital_level_id() {
            return hospital_level_id;
        }

        public void setHospital_level_id(int hospital_level_id) {
            this.hospital_level_id = hospital_level_id;
        }

        public String getHospital_level_name() {
            return hospital_level_name;
        }

        public void setHospital_level_name(String hospital_level_name) {
            this.hospital_level_name = hospital_level_name;
        }

        /**
         * getId always mirrors hospital_level_id and getName mirrors hospital_level_name; changing
         * either field changes what NormalItem callers see.
         */
        @Override
        public int getId() {
            return hospital_level_id;
        }

        @Override
        public String getName() {
            return hospital_level_name;
        }
    }

}
