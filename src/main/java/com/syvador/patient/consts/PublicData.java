/*
 * Keeps a lazily created process-wide singleton holding the last location, a validity flag for it,
 * and the DiagnoseBean being filled in across screens, as ApplyConfirmActivity does when it writes
 * the duty date.
 */
package com.syvador.patient.consts;

import android.location.Location;

import com.syvador.patient.bean.DiagnoseBean;

public class PublicData {
	private static PublicData instance = null;
	Location location;
	boolean locationValid = false;
	/**
	 * Starts non-null, so callers can chain getDiagnoseBean().setDutyDate(...) without a check;
	 * setDiagnoseBean(null) removes that guarantee.
	 */
	DiagnoseBean diagnoseBean = new DiagnoseBean();

	public static PublicData getInstance() {
		if (instance == null)
			instance = new PublicData();
		return instance;
	}

	private PublicData() {
	};

	public DiagnoseBean getDiagnoseBean() {
		return diagnoseBean;
	}

	public void setDiagnoseBean(DiagnoseBean diagnoseBean) {
		this.diagnoseBean = diagnoseBean;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Replaces the shared instance; after setInstance(null) the next getInstance builds a fresh
	 * one with default fields.
	 */
	public static void setInstance(PublicData instance) {
		PublicData.instance = instance;
	}

	public boolean isLocationValid() {
		return locationValid;
	}

	public void setLocationValid(boolean locationValid) {
		this.locationValid = locationValid;
	}

}
