/*
 * Holds the shared, reassignable root address that endpoint paths are appended to.
 */
package com.syvador.patient.url;

public class BaseUrl {
	//公用的基路径
	public static  String  baseUrl = "https://api.health-portal.example/v1/";
}
