/*
 * Holds a result whose payload wraps a list of order records, with BaseResult as the parent and
 * only a data wrapper added. PreOrderData holds the list, and PreOrderItem describes one record:
 * hospital, doctor title, dates, card, content and name are strings, and the user id is an int.
 * Callers go from the result to getData(), then getOrder_records(), then each item. Any step may
 * return null, since nothing here sets a default.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class PreOrderResult extends BaseResult {
    /**
     * Null until setData is called; unlike RegistrationResult, getData does not supply a default.
     */
    private PreOrderData data;

    public PreOrderData getData() {
        return data;
    }

    public void setData(PreOrderData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing PreOrderResult instance.
     */
    public class PreOrderData{
        /**
         * Package-private with no initializer; it stays null if never set.
         */
        List<PreOrderItem> order_records;

        public List<PreOrderItem> getOrder_records() {
            return order_records;
        }

        public void setOrder_records(List<PreOrderItem> order_records) {
            this.order_records = order_records;
        }
    }

    /**
     * Static and Serializable, so a record can be built without an enclosing result and passed
     * where Java serialization is used.
     */
    public static class PreOrderItem implements Serializable{
        /**
         * A primitive int reads 0 when never set, so 0 cannot be told apart from an absent id.
         */
        int user_id;
        String hospital_name;
        String doctor_title_name;
        /**
         * Dates and times are kept as unparsed strings; no format is checked here.
         */
        String duty_date;
        String create_time;
        String card_number;
        String card_type;
        String content;
        String true_name;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getHospital_name() {
            return hospital_name;
        }

        public void setHospital_name(String hospital_name) {
            this.hospital_name = hospital_name;
        }

        public String getDoctor_title_name() {
            return doctor_title_name;
        }

        public void setDoctor_title_name(String doctor_title_name) {
            this.doctor_title_name = doctor_title_name;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getDuty_date() {
            return duty_date;
        }

        public void setDuty_date(String duty_date) {
            this.duty_date = duty_date;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }


}
