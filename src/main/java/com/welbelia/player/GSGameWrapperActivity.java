package com.welbelia.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.GameServiceProvider;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.common.NoTrackAnalyticsProvider;
import com.welbelia.player.ad.admob.AdmobBannerAd;
import com.welbelia.player.ad.admob.AdmobFullscreenAd;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSConsentProvider;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.welbelia.player.ad.ump.GoogleConsentProvider;
import com.welbelia.player.game.GooglePlayGameServicesProvider;

/**
 * The launcher activity. It creates the analytics, consent, ad and game service providers, joins
 * them, forwards its lifecycle to them, and holds the calls the game runtime makes.
 */
public class GSGameWrapperActivity extends GSPlayerActivity {
    /**
     * Content view of the activity; banners are added to it at the bottom.
     */
    private FrameLayout mRootView;
    private IGSAnalyticsProvider mAnalyticsProvider;
    private GSConsentProvider mConsentProvider;
    private AdmobBannerAd mBannerProvider;
    private GSFullScreenAdProvider mFullScreenProvider;
    private GameServiceProvider mGameServiceProvider;
    private View mBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new FrameLayout(this);
        setContentView(mRootView);

        mAnalyticsProvider = new NoTrackAnalyticsProvider();
        mConsentProvider = new GoogleConsentProvider();
        mBannerProvider = new AdmobBannerAd();
        mFullScreenProvider = new AdmobFullscreenAd();
        mGameServiceProvider = new GooglePlayGameServicesProvider();
        // Must come before any init(): setProviders resets consent to UNKNOWN, and the manager
        // reaches the ad providers only through these references.
        GSConsentManager.setProviders(mConsentProvider, mBannerProvider, mFullScreenProvider);

        // The ad providers start only once the consent provider reports that consent allows ads.
        mConsentProvider.init();
        // Called here and again by GSConsentManager on every consent change, so init() can run
        // more than once per activity.
        mBannerProvider.init();
        mFullScreenProvider.init();
        // Does not wait for consent; its sign-in result returns through onActivityResult.
        mGameServiceProvider.initialize();
    }

    public IGSAnalyticsProvider getAnalyticsManager() {
        return mAnalyticsProvider;
    }

    public ViewGroup getRootViewGroup() {
        return mRootView;
    }

    public GameServiceProvider getGameServiceProvider() {
        return mGameServiceProvider;
    }

    /** Tells the runtime that the fullscreen ad request is over. */
    public void onAdFinished() {
        // No arguments: an empty array and a count of 0. It is raised after every fullscreen
        // request, even one whose ad fails to show.
        getRenderer().threadSafeRaiseEvent("AdFinished", new String[0], 0);
    }

    /** Runtime call: shows a banner at the bottom of the root view, once the ad SDK is ready. */
    public void showBanner(int bannerId) {
        // Drops any earlier banner first, so showBanner keeps at most one banner in the root.
        hideBanner();
        // Null when there is no banner to show, e.g. with an empty ad unit; then nothing is added.
        mBannerView = mBannerProvider.getBanner(bannerId);
        if (mBannerView != null) {
            mRootView.addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    /** Runtime call: removes the banner. */
    public void hideBanner() {
        if (mBannerView != null) {
            mRootView.removeView(mBannerView);
            mBannerView = null;
        }
        // Runs even when no banner view was held.
        mBannerProvider.cleanupBanner();
    }

    /** Runtime call: shows an interstitial; onAdFinished() follows. */
    public void showInterstitialAd() {
        mFullScreenProvider.requestAd();
    }

    /** Runtime call: shows a rewarded ad; the reward and then onAdFinished() follow. */
    public void showRewardedAd() {
        mFullScreenProvider.requestRewardAd();
    }

    /** Runtime call: shows the consent form while consent is required. */
    public void requestConsent() {
        mConsentProvider.requestConsent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBannerProvider.onStart();
        mFullScreenProvider.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBannerProvider.onResume();
        mFullScreenProvider.onResume();
        mGameServiceProvider.onResume();
    }

    @Override
    protected void onPause() {
        // Providers hear of the pause before super.onPause, mirroring onResume, where they are
        // told after super.
        mBannerProvider.onPause();
        mFullScreenProvider.onPause();
        mGameServiceProvider.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mBannerProvider.onStop();
        mFullScreenProvider.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mBannerProvider.onDestroy();
        mFullScreenProvider.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only a back press the provider did not consume reaches the activity, which then
        // finishes.
        if (!mFullScreenProvider.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGameServiceProvider.onActivityResult(requestCode, resultCode, data);
    }
}
