/*
 * Holds the list page size and the order status codes. Each status is a distinct power of two from
 * 1 to 512, so each occupies its own bit. PAGE_SIZE, 20, is sent as page_size by
 * C3DiseaseListActivity, which also uses it to decide whether another page may exist.
 */
package com.syvador.patient.consts;

public class DataDefine {
	public static final int PAGE_SIZE = 20;

	public static final int ORDER_STATUS_VERIFYING = 1;// 审核中【申请管家】

	public static final int ORDER_STATUS_VERIFY_FAILED = 2;// 审核失败【申请管家】

	public static final int ORDER_STATUS_APPLYING = 4;// 已报名【申请医生】

	public static final int ORDER_STATUS_APPROVE = 8;// 已配对【申请管家/申请医生】【抢单模式】

	public static final int ORDER_STATUS_DISCARD = 16;// 申请被驳回【审核被拒绝】【申请医生】

	public static final int ORDER_STATUS_APPROVE_APPLYDOCTOR_READ = 32;// 配对成功【申请医生】

	public static final int ORDER_STATUS_APPROVE_DISCARD_APPLYDOCTOR_READ = 64;// 申请被驳回【专家抢单】【申请医生】

	public static final int ORDER_STATUS_OFF_DUTY_MATCHING = 128;// 值班匹配中【申请医生】&【申请专家】&【就诊管家】

	public static final int ORDER_STATUS_CANCELED = 256;// 申请已取消/抢单模式已取消【所有模式】

	public static final int ORDER_STATUS_GUIDE_MATCHING = 512;// 就诊管家匹配中
}
