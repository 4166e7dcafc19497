/*
 * Carries a list of registration slots and never hands a null list to callers of getData. Each
 * RegistrationItem holds one slot's remaining count, fee, status code and name, hospital type and
 * duty identifiers and dates. The nested RegistrationData declares no members.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class RegistrationResult extends BaseResult {
    private List<RegistrationItem> data;

    public List<RegistrationItem> getData() {
        // Lazy default: if data is null, for example after setData(null), the first call stores a
        // new ArrayList and returns it. Later calls return that same list, so items added to it
        // stay in the result.
        if(data==null) data=new ArrayList<>();
        return data;
    }

    /**
     * Accepts null; the next getData call then swaps in an empty list.
     */
    public void setData(List<RegistrationItem> data) {
        this.data = data;
    }


    /**
     * Declares no members; the data field holds RegistrationItem objects, not this type.
     */
    public class RegistrationData {
    }

    public static class RegistrationItem {
        /**
         * The primitive counts and codes read 0 when not set.
         */
        private int remain_available_number;
        /**
         * The fee is a double, so sums follow binary floating-point rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double registered_fee;
        private String duty_source_id;
        /**
         * status and status_name are separate fields, and nothing here keeps the code and its name
         * in step.
         */
        private int status;
        private String doctor_title_name;
        private int hospital_type;
        private String duty_code_name;
        private String duty_date;
        private String duty_week;
        private String status_name;

        public String getDuty_source_id() {
            return duty_source_id;
        }

        public void setDuty_source_id(String duty_source_id) {
            this.duty_source_id = duty_source_id;
        }

        public String getDuty_date() {
            return duty_date;
        }

        public void setDuty_date(String duty_date) {
            this.duty_date = duty_date;
        }

        public String getDuty_code_name() {
            return duty_code_name;
        }

        public void setDuty_code_name(String duty_code_name) {
            this.duty_code_name = duty_code_name;
        }

        public String getDuty_week() {
            return duty_week;
        }

        public void setDuty_week(String duty_week) {
            this.duty_week = duty_week;
        }

        public String getDoctor_title_name() {
            return doctor_title_name;
        }

        public void setDoctor_title_name(String doctor_title_name) {
            this.doctor_title_name = doctor_title_name;
        }

        public double getRegistered_fee() {
            return registered_fee;
        }

        public void setRegistered_fee(double registered_fee) {
            this.registered_fee = registered_fee;
        }

        public int getRemain_available_number() {
            return remain_available_number;
        }

        public void setRemain_available_number(int remain_available_number) {
            this.remain_available_number = remain_available_number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHospital_type() {
            return hospital_type;
        }

        public void setHospital_type(int hospital_type) {
            this.hospital_type = hospital_type;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }
    }
}
