/*
 * Holds the chosen department, hospital and registration item in static fields, so every caller
 * reads and writes one shared copy.
 */
package com.syvador.patient;

import com.syvador.patient.result.RegistrationResult;

/**
 * 暂存挂号信息
 */
public class RegistrationInfo {

    public static int departId;
    public static String departName;

    public static int hopitalId;
    public static String hopitalName;
    public static int hopitalType;

    // 号源信息
    public static RegistrationResult.RegistrationItem registration;

}
