/*
 * Holds the string action names for login, logout, registration, GPS change, exit and base-info
 * change; only the login and logout values carry a PATIENT infix.
 */
package com.syvador.patient.consts;

public class Actions
{
	public final static String ACTION_LOGIN_SUCCESS = "ACTION_PATIENT_LOGIN_SUCCESS";
	public final static String ACTION_LOGINOUT_SUCCESS = "ACTION_PATIENT_LOGINOUT_SUCCESS";
	public final static String ACTION_REGTIST_SUCCESS = "ACTION_REGTIST_SUCCESS";
	public final static String ACTION_GPS_CHANGED = "ACTION_GPS_CHANGED";
	public final static String ACTION_EXIT_APPLICATION = "ACTION_EXIT_APPLICATION";
	public final static String ACTION_BSEINFO_CHANGED = "ACTION_BSEINFO_CHANGED";
}
