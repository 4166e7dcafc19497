/*
 * Receives the outcome of an HTTP request, either the response text or the exception.
 */
package com.syvador.patient.util;

public interface HttpCallbackListener {
    void onFinish(String response);
    void onError(Exception e);
}
