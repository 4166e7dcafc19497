/*
 * A Serializable bean holding a doctor id, name, title name, hospital name, operation count,
 * flower and banner values, accuracy text, portrait string and easymob_id, each with a plain
 * getter and setter. It is the base type that AttentionDoctorsItem and DoctorInfoData extend, so a
 * field added here appears in both.
 */
package com.syvador.patient.result;

import java.io.Serializable;

public class DoctorItem implements Serializable {

	/**
	 * Every field except easymob_id is package-private, so subclasses in this package can use them
	 * directly, while easymob_id is private and reachable only through its accessors.
	 */
	int doctor_id;
	String doctor_name;
	String doctor_title_name;
	String doctor_hospital_name;
	int operation_count;
	/**
	 * flower and banner are ints with no range check, and they read 0 when unset.
	 */
	int flower;
	int banner;
	/**
	 * accuracy is stored as a String exactly as given, with no numeric parsing.
	 */
	String accuracy;
	String doctor_portrait;
    private String easymob_id;

    public int getDoctor_id() {
		return doctor_id;
	}

	public void setDoctor_id(int doctor_id) {
		this.doctor_id = doctor_id;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getDoctor_title_name() {
		return doctor_title_name;
	}

	public void setDoctor_title_name(String doctor_title_name) {
		this.doctor_title_name = doctor_title_name;
	}

	public String getDoctor_hospital_name() {
		return doctor_hospital_name;
	}

	public void setDoctor_hospital_name(String doctor_hospital_name) {
		this.doctor_hospital_name = doctor_hospital_name;
	}

	public int getOperation_count() {
		return operation_count;
	}

	public void setOperation_count(int operation_count) {
		this.operation_count = operation_count;
	}

	public int getFlower() {
		return flower;
	}

	public void setFlower(int flower) {
		this.flower = flower;
	}

	public int getBanner() {
		return banner;
	}

	public void setBanner(int banner) {
		this.banner = banner;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getDoctor_portrait() {
		return doctor_portrait;
	}

	public void setDoctor_portrait(String doctor_portrait) {
		this.doctor_portrait = doctor_portrait;
	}

    public String getEasymob_id() {
        return easymob_id;
    }

    public void setEasymob_id(String easymob_id) {
        this.easymob_id = easymob_id;
    }
}
