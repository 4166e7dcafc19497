/*
 * Holds the fields of one request as a plain bean: three ci ids, a user id, a duty source id,
 * three diagnosis-related int flags, a medical chart id, four string lists and a description.
 * Every field is package-private and has a plain getter and setter, so other code reads and writes
 * values through those pairs or, within this package, directly. Each list starts as an empty
 * ArrayList. Three of the list getters put a fresh empty list back whenever a setter has stored
 * null, so callers of those getters can iterate without a null check.
 */
package com.syvador.patient.request;

import java.util.ArrayList;
import java.util.List;

public class CommitApplyRequest {


    int ci1_id;
    int ci2_id;
    int ci3_id;
    /**
     * Starts empty, but getComplications has no null guard, so a null passed to setComplications
     * is returned as null.
     */
    List<String> complications = new ArrayList<>();
    List<String> bad_hobbies = new ArrayList<>();
    int user_id;
    int duty_source_id;
    /**
     * has_diagnosis, diagnosis_type and is_confirmed are plain ints with no range check, and a
     * field that is never set reads as 0.
     */
    int has_diagnosis;
    int diagnosis_type;
    int is_confirmed;
    int medical_chart_id;
    List<String> ci_symptoms = new ArrayList<>();
    /**
     * ci_desc is the only String field and has no default, so it stays null until setCi_desc is
     * called.
     */
    String ci_desc;
    List<String> ci_reference = new ArrayList<>();

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDuty_source_id() {
        return duty_source_id;
    }

    public void setDuty_source_id(int duty_source_id) {
        this.duty_source_id = duty_source_id;
    }

    public int getCi1_id() {
        return ci1_id;
    }

    public void setCi1_id(int ci1_id) {
        this.ci1_id = ci1_id;
    }

    public int getCi2_id() {
        return ci2_id;
    }

    public void setCi2_id(int ci2_id) {
        this.ci2_id = ci2_id;
    }

    public int getCi3_id() {
        return ci3_id;
    }

    public void setCi3_id(int ci3_id) {
        this.ci3_id = ci3_id;
    }

    public List<String> getComplications() {
        return complications;
    }

    public void setComplications(List<String> complications) {
        this.complications = complications;
    }

    public List<String> getBad_hobbies() {
        // A null stored by setBad_hobbies is replaced with a new empty list and kept, so later
        // calls return that same instance and items added through it stay in the request.
        if (null==bad_hobbies)
        {
            bad_hobbies = new ArrayList<>();
        }
        return bad_hobbies;
    }

    public void setBad_hobbies(List<String> bad_hobbies) {
        this.bad_hobbies = bad_hobbies;
    }

    public int getHas_diagnosis() {
        return has_diagnosis;
    }

    public void setHas_diagnosis(int has_diagnosis) {
        this.has_diagnosis = has_diagnosis;
    }

    public int getDiagnosis_type() {
        return diagnosis_type;
    }

    public void setDiagnosis_type(int diagnosis_type) {
        this.diagnosis_type = diagnosis_type;
    }

    public int getIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(int is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public int getMedical_chart_id() {
        return medical_chart_id;
    }

    public void setMedical_chart_id(int medical_chart_id) {
        this.medical_chart_id = medical_chart_id;
    }

    public List<String> getCi_symptoms() {
        if (null ==ci_symptoms)
        {
            ci_symptoms = new ArrayList<>();
        }
        return ci_symptoms;
    }

    public void setCi_symptoms(List<String> ci_symptoms) {
        this.ci_symptoms = ci_symptoms;
    }

    public String getCi_desc() {
        return ci_desc;
    }

    public void setCi_desc(String ci_desc) {
        this.ci_desc = ci_desc;
    }

    public List<String> getCi_reference() {
        if (null ==ci_reference)
        {
            ci_reference = new ArrayList<>();
        }
        return ci_reference;
    }

    public void setCi_reference(List<String> ci_reference) {
        this.ci_reference = ci_reference;
    }
}
