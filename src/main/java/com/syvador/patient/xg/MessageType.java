/*
 * Integer codes for push message kinds: system is 0, stock alert 1.
 */
package com.syvador.patient.xg;

public class MessageType {

    public static final int MESSAGE_SYSTEM = 0;

    public static final int MESSAGE_STOCK_ALERT = MESSAGE_SYSTEM + 1;

}
