package com.welbelia.player.ad.base;

import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;

/**
 * Holds the player's private data consent state. The consent provider reports into it, and the ad
 * providers are told when it changes.
 */
public final class GSConsentManager {
    private static final String LOG_TAG = "GSConsentManager";

    /**
     * Only two states: anything but OBTAINED counts as no consent.
     */
    public enum ConsentState {
        UNKNOWN,
        OBTAINED
    }

    /**
     * Static, so it outlives the activity; setProviders resets it for each new one.
     */
    private static ConsentState _state = ConsentState.UNKNOWN;
    private static GSConsentProvider _consentProvider;
    private static GSBannerAdProvider _bannerProvider;
    private static GSFullScreenAdProvider _fullScreenProvider;

    private GSConsentManager() {
    }

    /**
     * Joins the providers of a new activity. The state starts UNKNOWN until the consent provider
     * reports.
     */
    public static void setProviders(GSConsentProvider consentProvider, GSBannerAdProvider bannerProvider,
                                    GSFullScreenAdProvider fullScreenProvider) {
        _state = ConsentState.UNKNOWN;
        _consentProvider = consentProvider;
        _bannerProvider = bannerProvider;
        _fullScreenProvider = fullScreenProvider;
    }

    public static boolean isConsentGiven() {
        return _state == ConsentState.OBTAINED;
    }

    public static boolean canShowAds() {
        // Ads need nothing but obtained consent.
        return isConsentGiven();
    }

    public static boolean isChildDirected() {
        // Needs Instance set, so call it only after the activity's onCreate.
        return GSPlayerActivity.Instance.getResources().getBoolean(R.bool.GSAdmobChildDirected);
    }

    /**
     * Keeps the new state and hands it to the consent provider. On a change every ad provider gets
     * the new state and is initialized again, so ads start once consent allows them.
     */
    public static void updatePrivateDataConsentState(ConsentState state) {
        ConsentState previous = _state;
        _state = state;
        Log.d(LOG_TAG, "Private data consent state: " + state);
        // Saved on every report, even when the state is unchanged.
        _consentProvider.saveConsentState(state);

        // A repeated report does not init the providers again.
        if (state != previous) {
            // updateConsentState comes before init so init uses the new state; setProviders must
            // have run, or these fields are null.
            _bannerProvider.updateConsentState();
            _bannerProvider.init();
            _fullScreenProvider.updateConsentState();
            _fullScreenProvider.init();
        }
    }
}
