package com.welbelia.common;

/**
 * Receives the ad events the providers track. The provider names the ad network, the type is
 * banner, interstitial or rewarded.
 */
public interface IGSAnalyticsProvider {
    /**
     * adUnit is the ad unit ID that the event came from.
     */
    void trackAdShown(String provider, String type, String adUnit);

    void trackAdLoadFailed(String provider, String type, String adUnit);

    void trackAdClosed(String provider, String type, String adUnit);

    void trackAdClicked(String provider, String type, String adUnit);

    /**
     * No type argument, since a reward only comes from a rewarded ad.
     */
    void trackAdRewarded(String provider, String adUnit);
}
