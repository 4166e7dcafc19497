/*
 * Carries the same filter fields as DiagnoseDoctorCountRequest plus page and page_size, in a
 * Serializable bean with a getter and setter for each field. Complications is the one list and is
 * created lazily on its first read, while every other field is a plain int.
 */
package com.syvador.patient.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiagnoseDoctorRequest implements Serializable {

	int ci1_id;
	int ci2_id;
	int ci3_id;
	int is_confirmed;
	int has_diagnosis;
	int diagnosis_type;
	/**
	 * There is no initializer, so this is null until it is set or until getComplications creates
	 * an empty list.
	 */
	List<Integer> complications;
	int user_id;
	/**
	 * This class applies no default or bounds to page and page_size, so both read 0 when unset.
	 */
	int page;
	int page_size;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

	public int getIs_confirmed() {
		return is_confirmed;
	}

	public void setIs_confirmed(int is_confirmed) {
		this.is_confirmed = is_confirmed;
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

	public List<Integer> getComplications() {
		// A new empty list is stored on the first read when none was set, so items added through
		// the returned list are kept.
		if (null==complications)
		{
			complications = new ArrayList<>();
		}
		return complications;
	}

	public void setComplications(List<Integer> complications) {
		this.complications = complications;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}


}
