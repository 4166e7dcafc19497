package com.syvador.im.hx;

/**
 * The app's IM helper.
 */
public class ClHXSDKHelper extends HXSDKHelper {
}
