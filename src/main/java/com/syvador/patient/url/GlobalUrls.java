/*
 * Builds endpoint addresses for shared lookup lists such as symptoms, disease categories,
 * complications, hospital levels, Beijing counties and insurance types, plus feedback and banner
 * requests. Each address is the inherited base plus a path. The concatenation happens once, when
 * the class initializes, so a later change to the base does not update these strings.
 */
package com.syvador.patient.url;

public class GlobalUrls extends BaseUrl{
    public static String Symptoms_list = baseUrl +"ci/symptomList.json";//获取症状列表
    public static String C3_Disease_list = baseUrl +"ci/searchCI3List.json";//获取病种（三级）列表:分页
    public static String C1_Disease_list = baseUrl +"ci/ci1list.json";//获取病种（一级）列表
    public static String Complication_list = baseUrl +"ci/complicationList.json";//获取合并症列表
    public static String DiagnoseType_list = baseUrl +"ci/diagnosisTypeList.json";//获取看病类型
    public static String bad_hobbies_list = baseUrl +"ci/badHobbyList.json";//获取不良嗜好
    public static String hospital_levels = baseUrl +"hospital/levelList.json";//获取医院等级
    public static String bj_countries = baseUrl +"region/BJCountyList.json";//获取北京行政县
    public static String bj_insurance_types = baseUrl +"order/medicalInsuranceTypeList.json";//获取北京医保类型
    public static String XG_Act = baseUrl +"xg/act.json";//VIP体侧
    public static String save_feedback = baseUrl +"feedback/save.json";//提交意见反馈
    public static String banner_image = baseUrl +"common/banners.json";//banner图片
}
