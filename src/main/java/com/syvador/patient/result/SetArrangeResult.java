/*
 * Wraps one payload object that holds a list of DoctorDutyOutputData and a list of
 * DoctorZuozhenOutputData. The payload and both lists stay null until they are set.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class SetArrangeResult extends BaseResult {
    private SetArrangeData data;

    public SetArrangeData getData() {
        return data;
    }

    public void setData(SetArrangeData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so constructing it needs an enclosing SetArrangeResult instance.
     */
    public class SetArrangeData{
        private List<DoctorDutyOutputData> duties;
        private List<DoctorZuozhenOutputData> zuozhen_infos;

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
    }
}
