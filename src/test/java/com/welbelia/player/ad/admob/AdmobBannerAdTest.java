/*
 * Tests AdmobBannerAd through the activity's showBanner and hideBanner. It checks placement,
 * visibility before and after loading, lifecycle forwarding, load failure, overlapping requests
 * and a missing ad unit. BANNER is matched against the analytics log entries.
 */
package com.welbelia.player.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.welbelia.player.ConfiguredActivity;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.PlayerTestBase;
import com.welbelia.player.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AdmobBannerAdTest extends PlayerTestBase {
    private static final String BANNER = "admob banner ca-app-pub-3940256099942544/6300978111";

    @Test
    public void bannerIsAddedAtTheBottomHiddenUntilLoadedAndRemovedOnHide() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        // The view is added at once, before the ad has loaded.
        activity.showBanner(1);
        AdView banner = (AdView) activity.getRootViewGroup().getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner stays GONE until its load succeeds.
        assertEquals(View.GONE, banner.getVisibility());

        // Idling runs the load callback, which shows the banner and tracks it.
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(tracked().contains("trackAdShown " + BANNER));

        // Hiding both removes the view and destroys it.
        activity.hideBanner();
        assertEquals(0, activity.getRootViewGroup().getChildCount());
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void activityLifecycleReachesTheBanner() {
        ActivityController<GSGameWrapperActivity> controller = launch(GSGameWrapperActivity.class);
        controller.get().showBanner(1);
        AdView banner = (AdView) controller.get().getRootViewGroup().getChildAt(0);
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        // Robolectric needs pause before stop and stop before destroy, so destroy reaches the
        // banner only in this order.
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void failedLoadDestroysTheBanner() {
        GSGameWrapperActivity activity = launch(GSGameWrapperActivity.class).get();
        // With no active network the load fails.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.showBanner(1);
        AdView banner = (AdView) activity.getRootViewGroup().getChildAt(0);
        idle();
        assertTrue(banner.isDestroyed());
        // A failed banner is destroyed and stays GONE.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(tracked().contains("trackAdLoadFailed " + BANNER));
    }

    @Test
    public void anEarlierBannersAnswerLeavesTheNewerBannerAlone() {
        launch(GSGameWrapperActivity.class);
        AdmobBannerAd ads = new AdmobBannerAd();
        ads.getBanner(0);
        AdView newer = (AdView) ads.getBanner(1);
        // runOneTask runs only the first queued answer, the one for banner 0. It must not change
        // the newer banner.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.GONE, newer.getVisibility());
        idle();
        assertEquals(View.VISIBLE, newer.getVisibility());
    }

    @Test
    public void noAdUnitMeansNoBanner() {
        // With the banner ad unit set empty, getBanner yields no view, so showBanner adds nothing.
        ConfiguredActivity.resources.put(R.string.GSAdmobBannerAdUnit, "");
        GSGameWrapperActivity activity = launch(ConfiguredActivity.class).get();
        activity.showBanner(1);
        assertEquals(0, activity.getRootViewGroup().getChildCount());
    }
}
