package com.google.android.gms.ads;

import android.content.Context;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public final class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** The anchored adaptive size keeps the given width, at a banner's height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Always 50 dp, unlike the SDK.
        return new AdSize(widthDp, BANNER_HEIGHT_DP);
    }
}
