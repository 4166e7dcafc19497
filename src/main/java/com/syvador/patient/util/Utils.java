/*
 * Static helpers for list screens and order views. They cover a page-number calculation for
 * load-more paging, lookups from numeric codes to first-level disease names and order-status
 * colors, and two prompts that confirm before dialing a phone number. None of them keeps state;
 * each works only from its arguments.
 */
package com.syvador.patient.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.raltetia.cm.dialog.DialogManage;
import com.syvador.patient.consts.DataDefine;

public class Utils {

    //加载更多:分页
    public static int getLoadMorePage(int curpage, int totalCount, int pagesize) {
        // Subtracts the number of whole pages in totalCount from curpage, takes one more away for
        // a partial page, then clamps the result to at least 1. For example, curpage 5, totalCount
        // 25 and pagesize 10 give 5 - 2 = 3, and the remainder of 5 lowers that to 2. A pagesize
        // of 0 throws ArithmeticException.
        int pageno = curpage - totalCount / pagesize;
        if (totalCount % pagesize != 0) {
            pageno -= 1;
        }
        if (pageno < 1)
            pageno = 1;

        return pageno;
    }
    /**
     * Maps codes 1 to 5 to first-level disease names. Any other code returns null, so callers must
     * handle a null name.
     */
    public static String getC1DiseaseName(int code) {
        String name = null;
        switch (code) {
            case 1:
                name = "肿瘤";
                break;
            case 2:
                name = "血液病";
                break;
            case 3:
                name = "心血管病";
                break;
            case 4:
                name = "神经系统";
                break;
            case 5:
                name = "骨科病";
                break;
        }
        return name;
    }

    //订单状态
    public static int getMYTOrderColor(int status) {
        // Opaque ARGB colors. Statuses are single-bit values, and any unlisted status keeps this
        // grey, the same as ORDER_STATUS_CANCELED.
        int color = 0xFFC4CDD6;
        // Related statuses fall through to a shared assignment. In-progress statuses share one
        // color, failed or discarded ones share another, and approved or matching ones share a
        // third.
        switch (status) {
            case DataDefine.ORDER_STATUS_VERIFYING:
            case DataDefine.ORDER_STATUS_APPLYING:
                color = 0xFFFEA500;
                break;
            case DataDefine.ORDER_STATUS_VERIFY_FAILED:
            case DataDefine.ORDER_STATUS_DISCARD:
            case DataDefine.ORDER_STATUS_APPROVE_DISCARD_APPLYDOCTOR_READ:
                color = 0xFFF29C9F;
                break;
            case DataDefine.ORDER_STATUS_APPROVE:
            case DataDefine.ORDER_STATUS_APPROVE_APPLYDOCTOR_READ:
            case DataDefine.ORDER_STATUS_OFF_DUTY_MATCHING:
                color = 0xFF7ECEF3;
                break;
            case DataDefine.ORDER_STATUS_CANCELED:
                color = 0xFFC4CDD6;
                break;
        }
        return color;
    }

    /**
     * Shows a confirm dialog with the number. The listener builds a tel: URI and starts
     * ACTION_CALL, which dials directly without a dialer screen and needs the CALL_PHONE
     * permission.
     */
    public static void ToCall(final Context context, final String phone) {
        DialogManage.showTwoButtonDialog(context, "是否拨打电话\n" + phone, "取消", "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Works like ToCall but asks the user to phone support to cancel the order. The dial step is
     * the same ACTION_CALL intent.
     */
    public static void ToCancelCall(final Context context, final String phone) {
        DialogManage.showTwoButtonDialog(context, "请您联系客服取消订单\n" + phone, "取消", "拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                context.startActivity(intent);
            }
        });
    }
}
