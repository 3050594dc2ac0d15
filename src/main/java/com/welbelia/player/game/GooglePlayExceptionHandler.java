/*
 * Logs a Google Play Games error with a status code: for an ApiException the code and its
 * CommonStatusCodes name are prefixed to the message, while any other exception is logged with
 * code 0.
 */
package com.welbelia.player.game;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

class GooglePlayExceptionHandler {
    public static void handleException(Exception e, String exceptionContext, String logTag) {
        String message = e.getMessage();
        int code = 0;
        if (e instanceof ApiException) {
            ApiException ae = (ApiException)e;
            code = ae.getStatusCode();
            message = CommonStatusCodes.getStatusCodeString(code) + " - " + message;
        }
        Log.e(logTag, "Error in Google Play Game Services (" + exceptionContext + ") [" + code + "] : " + message);
    }
}
