/*
 * Empty subclass that takes all its behaviour from Umeng's WXCallbackActivity.
 */
package com.syvador.patient;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
