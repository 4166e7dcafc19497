/*
 * Wraps a payload with the same two lists as SetArrangeResult, plus a start date string, a period
 * and a today_yc_total_number counter. No accessor initializes or validates anything, so the lists
 * may be null and the ints read 0 when absent.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class ViewArrangeResult extends BaseResult {

    private ViewArrangeData data;

    public ViewArrangeData getData() {
        return data;
    }

    public void setData(ViewArrangeData data) {
        this.data = data;
    }

    /**
     * Non-static inner class; an instance can only be created through an enclosing
     * ViewArrangeResult.
     */
    public class ViewArrangeData{
        private List<DoctorDutyOutputData> duties;
        private List<DoctorZuozhenOutputData> zuozhen_infos;
        /**
         * start_date is a raw string and period is an int; nothing here computes or checks any
         * relation between them.
         */
        private String start_date;
        private int period;
        private int today_yc_total_number;

        public List<DoctorDutyOutputData> getDuties() {
            return duties;
        }

        public void setDuties(List<DoctorDutyOutputData> duties) {
            this.duties = duties;
        }

        public List<DoctorZuozhenOutputData> getZuozhen_infos() {
            return zuozhen_infos;
        }

        public void setZuozhen_infos(List<DoctorZuozhenOutputData> zuozhen_infos) {
            this.zuozhen_infos = zuozhen_infos;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public int getToday_yc_total_number() {
            return today_yc_total_number;
        }

        public void setToday_yc_total_number(int today_yc_total_number) {
            this.today_yc_total_number = today_yc_total_number;
        }
    }
}
