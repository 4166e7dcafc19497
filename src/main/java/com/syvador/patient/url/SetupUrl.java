/*
 * Builds addresses for the disclaimer, order rules and one further document.
 */
package com.syvador.patient.url;

public class SetupUrl extends BaseUrl {
	
	public static final String protocol = baseUrl+"disclaimer.json";//使用协议和免责声明	
	
	public static final String orderRule = baseUrl+"orderRule.json";//订单说明	
	
	public static final String jhfwglUser = baseUrl+"jhfwglUser.json";

}
