/*
 * Robolectric tests of the player's consent handling, checked through GSConsentManager, the logged
 * events and the default shared preferences. Under a German locale, no ad shows until a consent
 * request completes. A fresh GoogleConsentProvider that was never initialized leaves consent
 * unset. A configured test device id clears stored consent on every launch.
 */
package com.welbelia.player.ad.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.welbelia.player.ConfiguredActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.PlayerTestBase;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

public class GoogleConsentProviderTest extends PlayerTestBase {
    private static final String INTERSTITIAL_SHOWN = "trackAdShown admob interstitial ca-app-pub-3940256099942544/1033173712";

    /**
     * The Robolectric qualifier gives the device a German locale, which the test name treats as
     * inside the EEA.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAdsWaitForTheConsentForm() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        assertFalse(GSConsentManager.isConsentGiven());

        // No ad SDK started: nothing is cached, the request finishes at once, and no banner comes.
        activity.showInterstitialAd();
        assertEquals(List.of("PlatformConnected 0", "AdFinished"), events());
        activity.showBanner(0);
        assertEquals(0, activity.getRootViewGroup().getChildCount());

        activity.requestConsent();
        // Consent is given only after idle() lets the request finish.
        idle();
        assertTrue(GSConsentManager.isConsentGiven());
        // Consent given: data processing is not restricted.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("gad_rdp", -1));
        activity.showInterstitialAd();
        idle();
        assertTrue(tracked().contains(INTERSTITIAL_SHOWN));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentRequestBeforeInitDoesNothing() {
        launch(GSGameWrapperActivity.class);
        new GoogleConsentProvider().requestConsent();
        idle();
        assertFalse(GSConsentManager.isConsentGiven());
    }

    @Test
    public void testDeviceForcesTheEeaAndResetsStoredConsentOnEveryLaunch() {
        // The test device id is put in the resources before launch, so the activity reads it
        // during start-up.
        ConfiguredActivity.resources.put(R.string.GSAdmobTestDeviceId, "TEST-DEVICE");
        GSGameWrapperActivity activity = launch(ConfiguredActivity.class).get();
        assertFalse(GSConsentManager.isConsentGiven());
        activity.requestConsent();
        idle();
        assertTrue(GSConsentManager.isConsentGiven());

        // A second launch with the same test device id starts without consent, although the first
        // launch ended with it.
        launch(ConfiguredActivity.class);
        assertFalse(GSConsentManager.isConsentGiven());
    }
}
