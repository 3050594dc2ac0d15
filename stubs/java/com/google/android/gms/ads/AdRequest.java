package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
