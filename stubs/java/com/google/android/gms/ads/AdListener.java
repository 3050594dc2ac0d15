package com.google.android.gms.ads;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
