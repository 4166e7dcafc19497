/*
 * Builds endpoint addresses for browsing departments, hospitals and disease categories, listing
 * bookable slots and submitting a registration. Each is the shared base plus a path, fixed when
 * the class initializes. First- and second-level department lists come in two forms: a standard
 * list and a list scoped to one hospital.
 */
package com.syvador.patient.url;

public class MedicalDepartUrls extends BaseUrl{
    public static String Get_First_depart = baseUrl + "department/firstSdDeptList.json";//获取标准一级科室列表
    public static String Get_Second_depart = baseUrl + "department/secondSdDeptList.json";//获取标准二级科室列表
    public static String Get_First_depart_by_hos = baseUrl + "department/firstDeptList.json";//根据医院获取一级科室列表
    public static String Get_Second_depart_by_hos = baseUrl + "department/secondDeptList.json";//根据医院获取二级科室列表
    public static String Get_hospital = baseUrl + "hospital/list.json";//获取医院列表
    /**
     * This and the next address end in the same file name, but they sit under department and
     * disease prefixes, so the two cannot be swapped.
     */
    public static String Get_hospital_by_depart = baseUrl + "department/department2HospitalList.json";//根据科室获取医院列表
    public static String Get_hospital_by_disease = baseUrl + "disease/department2HospitalList.json";//根据病种获取医院列表
    public static String Get_Disease_by_depart = baseUrl + "disease/listBySdFirstId.json";//根据标准一级科室id获取病种
    public static String Get_order_numlist= baseUrl + "duty/list.json";//获取号源列表
    public static String Add_registration = baseUrl + "order/add.json";//提交添加挂号
    public static String Get_hospital_detail= baseUrl + "hospital/detail.json";//获取医院详细
    public static String Get_hot_hospital= baseUrl + "hospital/hotlist.json";//获取热门医院
}
