/*
 * Holder for one hospital in a list, with its type, address, level name, picture, map position and
 * the department it is paired with. Instances can be serialized, so they can be put into Intent
 * extras.
 */
package com.syvador.patient.result;

import java.io.Serializable;

/**
 * A hospital in a list; Serializable, as it travels in Intent extras.
 */
public class HospitalItem implements Serializable {

	/**
	 * Only id, type, name and address have setters, so an item built by hand can carry just those
	 * four; every other field can only be read from here.
	 */
	private int hospital_id;
	private int hospital_type;
	private String hospital_name;
	private String hospital_address;
	private String hospital_portrait;
	private String hospital_level_name;
	/**
	 * Coordinates are doubles, and like the department fields they have getters only.
	 */
	private double hospital_longitude;
	private double hospital_latitude;
	private int department_id;
	private String department_name;

	public int getHospital_id() {
		return hospital_id;
	}

	public void setHospital_id(int hospital_id) {
		this.hospital_id = hospital_id;
	}

	public int getHospital_type() {
		return hospital_type;
	}

	public void setHospital_type(int hospital_type) {
		this.hospital_type = hospital_type;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}

	public String getHospital_address() {
		return hospital_address;
	}

	public void setHospital_address(String hospital_address) {
		this.hospital_address = hospital_address;
	}

	public String getHospital_portrait() {
		return hospital_portrait;
	}

	public String getHospital_level_name() {
		return hospital_level_name;
	}

	public double getHospital_longitude() {
		return hospital_longitude;
	}

	public double getHospital_latitude() {
		return hospital_latitude;
	}

	public int getDepartment_id() {
		return department_id;
	}

	public String getDepartment_name() {
		return department_name;
	}
}
