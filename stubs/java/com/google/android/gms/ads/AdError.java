package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
