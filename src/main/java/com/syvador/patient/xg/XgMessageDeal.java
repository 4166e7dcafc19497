/*
 * Checks that a push message's custom content parses as JSON when it is not empty; the parsed
 * object is discarded and a parse error is only printed.
 */
package com.syvador.patient.xg;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class XgMessageDeal {


    public static void DealMessage(Context context, String custContent) {
        try {
            if (!TextUtils.isEmpty(custContent)) {
                // 仅解析消息内容,暂不做分发处理
                new JSONObject(custContent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
