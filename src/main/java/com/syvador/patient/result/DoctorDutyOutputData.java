/*
 * Holds one duty entry in a Serializable bean: a duty code, a date string, zuozhen_id, icon_type,
 * a duty source id, has_number, a status code with its name, and yc_number. Every accessor is
 * plain except getIcon_type, which substitutes a default.
 */
package com.syvador.patient.result;

import java.io.Serializable;

public class DoctorDutyOutputData implements Serializable {
	int duty_code;
	/**
	 * duty_date is kept as a String, with no parsing or format check here.
	 */
	String duty_date;
	int zuozhen_id;
	int icon_type;
	int duty_source_id;
	int has_number;
	/**
	 * duty_status and duty_status_name are set separately, and the name is not derived from the
	 * code.
	 */
	int duty_status;
	String duty_status_name;
	int yc_number;

    public int getYc_number() {
        return yc_number;
    }

    public void setYc_number(int yc_number) {
        this.yc_number = yc_number;
    }

    public int getDuty_code() {
		return duty_code;
	}

	public void setDuty_code(int duty_code) {
		this.duty_code = duty_code;
	}

	public String getDuty_date() {
		return duty_date;
	}

	public void setDuty_date(String duty_date) {
		this.duty_date = duty_date;
	}

	public int getZuozhen_id() {
		return zuozhen_id;
	}

	public void setZuozhen_id(int zuozhen_id) {
		this.zuozhen_id = zuozhen_id;
	}

	public int getIcon_type() {
        // When icon_type is 0, which includes the case where it was never set, the getter writes 1
        // into the field before returning it. A later read therefore also gives 1, and 0 can never
        // be read back through the getter, even right after setIcon_type(0).
        if (icon_type==0)
        {
            icon_type = 1;
        }
        return icon_type;
	}

	public void setIcon_type(int icon_type) {
		this.icon_type = icon_type;
	}

	public int getDuty_source_id() {
		return duty_source_id;
	}

	public void setDuty_source_id(int duty_source_id) {
		this.duty_source_id = duty_source_id;
	}

	public int getHas_number() {
		return has_number;
	}

	public void setHas_number(int has_number) {
		this.has_number = has_number;
	}

	public int getDuty_status() {
		return duty_status;
	}

	public void setDuty_status(int duty_status) {
		this.duty_status = duty_status;
	}

	public String getDuty_status_name() {
		return duty_status_name;
	}

	public void setDuty_status_name(String duty_status_name) {
		this.duty_status_name = duty_status_name;
	}

}
