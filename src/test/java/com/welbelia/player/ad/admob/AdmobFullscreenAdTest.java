/*
 * Tests AdmobFullscreenAd through the activity. Shown, closed and rewarded ads are tracked. Each
 * request ends with AdFinished, including one whose ad fails to show. A closed ad loads the next
 * one. A failed load disables the provider.
 */
package com.welbelia.player.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.PlayerTestBase;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

public class AdmobFullscreenAdTest extends PlayerTestBase {
    private static final String INTERSTITIAL = "admob interstitial ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED = "ca-app-pub-3940256099942544/5224354917";

    @Test
    public void interstitialIsShownThenReloadedAndFinishesTheRequest() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        // Two passes: the second show works only if the closed ad was reloaded, so each count
        // climbs from 1 to 2.
        for (int shown = 1; shown <= 2; shown++) {
            activity.showInterstitialAd();
            idle();
            assertEquals(shown, Collections.frequency(tracked(), "trackAdShown " + INTERSTITIAL));
            assertEquals(shown, Collections.frequency(tracked(), "trackAdClosed " + INTERSTITIAL));
            // Each closed interstitial raises exactly one AdFinished.
            assertEquals(shown, Collections.frequency(events(), "AdFinished"));
        }
    }

    @Test
    public void rewardReachesTheRuntimeAndDismissalFinishesTheRequest() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        activity.showRewardedAd();
        idle();
        // This is the full event list in order. giveVideoAdReward("reward", 1) appears as
        // "VideoAdReward reward 1", ahead of AdFinished.
        assertEquals(List.of("PlatformConnected 0", "VideoAdReward reward 1", "AdFinished"), events());
        assertTrue(tracked().contains("trackAdRewarded admob " + REWARDED));
        // The dismissal loaded the next one.
        activity.showRewardedAd();
        idle();
        // A second reward shows that the next ad was loaded.
        assertEquals(2, Collections.frequency(events(), "VideoAdReward reward 1"));
    }

    @Test
    public void anAdThatFailsToShowStillFinishesTheRequest() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        // The second request comes before the first ad has shown, so the same ad fails to show.
        activity.showInterstitialAd();
        activity.showInterstitialAd();
        activity.showRewardedAd();
        activity.showRewardedAd();
        idle();
        // All four requests finish, but only one rewarded ad is shown, so one reward is given.
        assertEquals(4, Collections.frequency(events(), "AdFinished"));
        assertEquals(1, Collections.frequency(events(), "VideoAdReward reward 1"));
    }

    @Test
    public void interstitialLoadFailureDisablesTheProviderAndFinishes() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        // With no active network, the next load fails.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // A fresh provider is used so its load runs without a network.
        AdmobFullscreenAd ads = new AdmobFullscreenAd();
        ads.init();
        // It stays enabled until the failure callback runs on idle.
        assertTrue(ads.isEnabled());
        idle();
        assertFalse(ads.isEnabled());
        assertTrue(tracked().contains("trackAdLoadFailed " + INTERSTITIAL));
        // The load failure also ends the request with AdFinished.
        assertEquals("AdFinished", events().get(events().size() - 1));
    }
}
