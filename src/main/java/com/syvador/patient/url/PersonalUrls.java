/*
 * Collects the final endpoint addresses for the patient's own data: orders and booking records,
 * expert matching, chart records, expert and mentor profiles, followed experts and hospitals,
 * personal details, file upload and the in-service check. Each is the shared base address plus a
 * path, joined when the class initializes. The base is not a compile-time constant, so these
 * values are not inlined. Any reassignment of the base must therefore happen before this class is
 * first used.
 */
package com.syvador.patient.url;

public class PersonalUrls extends BaseUrl {
	
	public static final String get_myorders = baseUrl+"puser/order/myorders.json";//我的订单		
	
	public static final String get_order_detail = baseUrl+"puser/order/detail.json";//获取订单详细	
	
	public static final String get_preorders = baseUrl+"puser/orderRecords.json";//获取预约记录		

	public static final String get_match_doctors = baseUrl + "puser/order/matchDoctors.json";//匹配专家列表
	public static final String get_match_doctors_count = baseUrl + "puser/order/matchedDoctorCount.json";//匹配专家总数

	/**
	 * Chart records have list, detail, delete and save addresses. The one save address serves both
	 * creating and editing a record.
	 */
	public static final String get_cases = baseUrl + "chart/list.json";//病例列表
	public static final String del_cases = baseUrl + "chart/delete.json";//删除病例
	public static final String get_cases_detail = baseUrl + "chart/detail.json";//病例详情
	public static final String save_case = baseUrl + "chart/save.json";//添加修改病例

	public static final String get_diagnose_condition = baseUrl+"puser/order/doctorReceivingSetting.json";//获取接诊情况
	
	public static final String get_doctor_brief = baseUrl +"pdoctor/basic/getIntroduction.json";//专家简介信息
	
	public static final String get_doctor_arrange = baseUrl +"puser/order/doctorDuties.json";//专家出诊安排
	
	public static final String commit_apply = baseUrl + "puser/order/apply.json";  //提出申请
	public static final String upload_file = baseUrl + "upload/s.json";//上传文件

	public static final String get_baseinfo =baseUrl +"puser/baseInfo.json";//获取个人基本信息
	
	public static final String set_baseinfo =baseUrl +"puser/setBaseInfo.json";//设置基本信息
	
	public static final String get_attention_hospital =baseUrl +"puser/attention/hospitalList.json";//关注医院列表
	
	public static final String get_attention_doctor =baseUrl +"puser/attention/doctorList.json";//关注专家列表
	
	public static final String get_doctor_info = baseUrl +"puser/getDoctorInfo.json";//获取专家信息

	public static final String get_mentor_info = baseUrl +"pdoctor/lable/getMentorDetail.json";//获取导师信息
	
	/**
	 * Following and unfollowing use parallel paths under the attention prefix. Within each pair
	 * for experts and hospitals, only the add or delete file name differs.
	 */
	public static final String set_attention_doctor = baseUrl +"puser/attention/addDoctor.json";//关注专家
	
	public static final String cancel_attention_doctor = baseUrl +"puser/attention/deleteDoctor.json";//取消关注专家
	
	public static final String set_attention_hospital = baseUrl +"puser/attention/addHospital.json";//关注医院
	
	public static final String cancel_attention_hospital = baseUrl +"puser/attention/deleteHospital.json";//取消关注医院
	public static final String resendSms = baseUrl +"puser/order/resendSms.json";//再次派单

	public static final String isInService = baseUrl +"consultation/isInService.json";//验证是否有正在进行的服务
	/**
	 * Sits beside the apply address under the same order prefix and has no label of its own.
	 */
	public static final String preApply = baseUrl + "puser/order/preApply.json";
}
