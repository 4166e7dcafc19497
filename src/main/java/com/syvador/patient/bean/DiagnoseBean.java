/*
 * Mutable holder for one diagnosis entry: c1_id, c2_id and c3_id, a duty date string, disease
 * name, diagnosis type text and id, a duty source id, lists of complication ids and names, and two
 * flags. Getters and setters only read and assign; nothing checks values or keeps the two lists
 * the same length.
 */
package com.syvador.patient.bean;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseBean {
    /**
     * Fields are package-private, so code in this package can read or set them without the
     * accessors.
     */
    int c1_id;
    int c2_id;
    int c3_id;
    String dutyDate;
    String diseaseName;
    String diagnoseType;
    int diagnoseTypeID;
    int dutySourceID;
    /**
     * Both lists start empty, so getters return non-null until a setter stores null. Getters hand
     * out the live list and setters keep the caller's list, so changes on either side show up in
     * the bean.
     */
    List<Integer> complicationIds =new ArrayList<>();
    List<String> complications =new ArrayList<>();
    boolean isConfirm =false;
    boolean isDiagnose=false;

    public int getC1_id() {
        return c1_id;
    }

    public void setC1_id(int c1_id) {
        this.c1_id = c1_id;
    }

    public int getC2_id() {
        return c2_id;
    }

    public void setC2_id(int c2_id) {
        this.c2_id = c2_id;
    }

    public int getC3_id() {
        return c3_id;
    }

    public void setC3_id(int c3_id) {
        this.c3_id = c3_id;
    }

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
        this.dutyDate = dutyDate;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public boolean isConfirm() {
        return isConfirm;
    }

    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    public boolean isDiagnose() {
        return isDiagnose;
    }

    public void setDiagnose(boolean diagnose) {
        isDiagnose = diagnose;
    }

    public String getDiagnoseType() {
        return diagnoseType;
    }

    public void setDiagnoseType(String diagnoseType) {
        this.diagnoseType = diagnoseType;
    }

    public int getDutySourceID() {
        return dutySourceID;
    }

    public void setDutySourceID(int dutySourceID) {
        this.dutySourceID = dutySourceID;
    }

    public List<Integer> getComplicationIds() {
        return complicationIds;
    }

    public void setComplicationIds(List<Integer> complicationIds) {
        this.complicationIds = complicationIds;
    }

    public List<String> getComplications() {
        return complications;
    }

    public void setComplications(List<String> complications) {
        this.complications = complications;
    }

    public int getDiagnoseTypeID() {
        return diagnoseTypeID;
    }

    public void setDiagnoseTypeID(int diagnoseTypeID) {
        this.diagnoseTypeID = diagnoseTypeID;
    }
}
