package com.syvador.patient;

import com.syvador.im.hx.ClHXSDKHelper;
import com.syvador.patient.url.BaseUrl;
import com.raltetia.cm.BaseApplication;

/**
 * Application entry point that sets up the user singleton and the HX helper before any screen
 * runs.
 */
public class ClApplication extends BaseApplication{

    ClHXSDKHelper hxSDKHelper = new ClHXSDKHelper();

    @Override
    public void onCreate() {
        super.onCreate();
        // The server setting: given before any *Urls class loads, which copies BaseUrl.baseUrl.
        String baseUrl = System.getProperty("baseUrl");
        if (baseUrl != null && baseUrl.length() > 0) {
            BaseUrl.baseUrl = baseUrl;
        }
        // UserInfo must be initialised here first, because getInstance throws until it is.
        UserInfo.init(this);
        //环信
        hxSDKHelper.onInit(this);
    }
}
