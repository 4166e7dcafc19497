/*
 * Request codes 1001 to 1011 for activities started for a result, such as the requestCode that
 * gotoC3DiseaseListActivity takes. They are all distinct, so a returning result can be matched to
 * the picker that produced it.
 */
package com.syvador.patient.consts;

public class RequestCodes {

	public static final int C3_DISEASE_SELECT = 1001;// 疾病详情选择
	public static final int DISEASE_BFZ = 1002;
	public static final int DIAGNOSE_TYPE = 1003;// 就诊方式选择
	public static final int HOBBIES = 1004;// 特长技能
	public static final int SYMPTOMS = 1005;// 症状
	public static final int SELECT_CASE = 1006;// 选择病历
	public static final int SELECT_HOSPITAL_LEVEL = 1007;// 选择医院等级
	public static final int SELECT_HOSPITAL_AREA = 1008;// 选择医院区域
	public static final int SELECT_INSURANCETYPE = 1009;// 选择保险类型
	public static final int C1_DISEASE_SELECT = 1010;// 一级疾病选择
	public static final int ADD_CASE = 1011;// 添加病历
}
