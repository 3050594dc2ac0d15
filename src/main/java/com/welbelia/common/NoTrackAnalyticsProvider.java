/*
 * Logs every ad event at debug level under one tag and forwards it nowhere else. Each entry starts
 * with the method's name, followed by its arguments joined by single spaces. Tests read these
 * entries back as whole strings.
 */
package com.welbelia.common;

import android.util.Log;

/**
 * The analytics provider of the notrack flavor: it sends nothing anywhere and only logs.
 */
public class NoTrackAnalyticsProvider implements IGSAnalyticsProvider {
    /**
     * PlayerTestBase.tracked() reads this tag, so renaming it breaks the tests' checks.
     */
    private static final String TAG = "GSAnalytics";

    @Override
    public void trackAdShown(String provider, String type, String adUnit) {
        Log.d(TAG, "trackAdShown " + provider + " " + type + " " + adUnit);
    }

    @Override
    public void trackAdLoadFailed(String provider, String type, String adUnit) {
        Log.d(TAG, "trackAdLoadFailed " + provider + " " + type + " " + adUnit);
    }

    @Override
    public void trackAdClosed(String provider, String type, String adUnit) {
        Log.d(TAG, "trackAdClosed " + provider + " " + type + " " + adUnit);
    }

    @Override
    public void trackAdClicked(String provider, String type, String adUnit) {
        Log.d(TAG, "trackAdClicked " + provider + " " + type + " " + adUnit);
    }

    @Override
    public void trackAdRewarded(String provider, String adUnit) {
        // There is no type argument, so a rewarded entry holds only the provider and the ad unit.
        Log.d(TAG, "trackAdRewarded " + provider + " " + adUnit);
    }
}
