/*
 * Launches the real activity and checks the whole start path: the view tree, consent, Play Games
 * sign-in and one interstitial.
 */
package com.welbelia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

import org.junit.Test;

public class GSGameWrapperActivityTest extends PlayerTestBase {
    @Test
    public void startObtainsConsentLoadsAdsAndStartsSignIn() {
        // launch() idles the main looper, so the consent and sign-in callbacks have already run.
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.getRootViewGroup(), content.getChildAt(0));
        assertTrue(GSConsentManager.isConsentGiven());
        // Sign-in has started the next activity for result with RC_SIGN_IN.
        assertEquals(GooglePlayGameServicesProvider.RC_SIGN_IN,
                shadowOf(activity).getNextStartedActivityForResult().requestCode);

        activity.showInterstitialAd();
        idle();
        assertTrue(tracked().contains("trackAdShown admob interstitial ca-app-pub-3940256099942544/1033173712"));
        // The request ends with AdFinished as the last event raised.
        assertEquals("AdFinished", events().get(events().size() - 1));
    }
}
