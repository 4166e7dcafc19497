/*
 * Builds endpoint addresses for password login, quick login, registration, SMS verification codes,
 * and province, city and county lookups. Each is the shared base address plus a path, joined once
 * at class initialization.
 */
package com.syvador.patient.url;

public class LoginAndRegistUrls extends BaseUrl{
    public static String Login = baseUrl + "user/login.json";			//登录
    public static String LoginFast = baseUrl + "user/quickLogin.json"; //快速登录
    public static String Regist = baseUrl + "user/register.json";		//注册
    public static String Get_Province = baseUrl + "region/provinceList.json";//获取省
    public static String Get_City = baseUrl + "region/cityList.json";//获取市
    public static String Get_County = baseUrl + "region/countyList.json";//获取行政县
    public static String Get_VerifyCode_login = baseUrl + "sms/getUserLoginSms.json";//获取登录的验证码
    public static String Get_VerifyCode_regist = baseUrl + "sms/getUserRegSms.json";//获取注册的验证码
}
