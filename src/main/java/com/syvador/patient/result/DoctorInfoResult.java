/*
 * Wraps a DoctorInfoData in a BaseResult subclass. DoctorInfoData extends DoctorItem, so it
 * carries every doctor field and accessor of DoctorItem. On top of those it adds hospital and
 * department names, an is_saved flag, a mentor id and content, and two fees, each paired with a
 * display name. Each added accessor just reads or writes its own field.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

public class DoctorInfoResult extends BaseResult {

    private DoctorInfoData data;

    public DoctorInfoData getData() {
        return data;
    }

    public void setData(DoctorInfoData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so building it directly needs an enclosing
     * DoctorInfoResult.
     */
    public class DoctorInfoData extends DoctorItem {
        /**
         * hospital_name is separate from the inherited doctor_hospital_name, the two are set
         * independently, and nothing here copies one to the other.
         */
        String hospital_name;
        String department_name;
        /**
         * is_saved is an int flag with no range check, and it reads 0 until set.
         */
        int is_saved;
        String mentor_content;
        int mentor_id;

        /**
         * Each fee is an int with a matching String name, and the name is not computed from the
         * int, so the two are set separately.
         */
        int flower_fee;
        String flower_fee_name;
        int banner_fee;
        String banner_fee_name;

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public int getIs_saved() {
            return is_saved;
        }

        public void setIs_saved(int is_saved) {
            this.is_saved = is_saved;
        }

        public int getMentor_id() {
            return mentor_id;
        }

        public void setMentor_id(int mentor_id) {
            this.mentor_id = mentor_id;
        }

        public String getMentor_content() {
            return mentor_content;
        }

        public void setMentor_content(String mentor_content) {
            this.mentor_content = mentor_content;
        }

        public int getFlower_fee() {
            return flower_fee;
        }

        public void setFlower_fee(int flower_fee) {
            this.flower_fee = flower_fee;
        }

        public String getFlower_fee_name() {
            return flower_fee_name;
        }

        public void setFlower_fee_name(String flower_fee_name) {
            this.flower_fee_name = flower_fee_name;
        }

        public int getBanner_fee() {
            return banner_fee;
        }

        public void setBanner_fee(int banner_fee) {
            this.banner_fee = banner_fee;
        }

        public String getBanner_fee_name() {
            return banner_fee_name;
        }

        public void setBanner_fee_name(String banner_fee_name) {
            this.banner_fee_name = banner_fee_name;
        }
    }
}
