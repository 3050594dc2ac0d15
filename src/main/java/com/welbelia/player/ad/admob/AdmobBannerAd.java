/*
 * Supplies AdMob banner views to the player's banner system. The constructor resolves an ad unit
 * from string resources and decides whether the provider is available. init then starts the shared
 * AdmobCommon SDK setup when consent allows ads, and readiness depends on both. getBanner builds a
 * hidden, full-width adaptive AdView, starts its load and keeps it in _adView, which the listener,
 * cleanupBanner and the pause, resume and destroy hooks act on. Loads, load failures, opens and
 * closes are reported to the activity's analytics provider.
 */
package com.welbelia.player.ad.admob;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSBannerAdProvider;
import com.welbelia.player.ad.base.GSConsentManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerAd extends GSBannerAdProvider {
    private static final String LOG_TAG = "GSAds_Banner";
    private static final String PROVIDER = "admob";

    /**
     * Holds the most recent banner from getBanner; the listener compares against it so that
     * callbacks from older views are ignored.
     */
    private AdView _adView;

    private String _adUnit;
    private String _appId;
    private boolean _isChildDirected = true;
    private boolean _isDesignedForFamilies = true;
    private String _maxAdContentRating = "";

    /**
     * True only when a nonempty ad unit was found in the constructor; it gates both init and
     * getIsReady.
     */
    private boolean _isAvailable = false;

    public AdmobBannerAd(){

        Resources resources = GSPlayerActivity.Instance.getResources();

        _adUnit = resources.getString(R.string.GSAdmobBannerAdUnit);
        Log.d(LOG_TAG,"AdmobBannerAd - Ad Unit: " + _adUnit);

        // Falls back to the general AdMob unit string when the banner-specific one is empty.
        if (_adUnit == null || _adUnit.isEmpty()) {
            _adUnit = resources.getString(R.string.GSAdMobAdUnit);
        }

        // With both strings empty the provider stays unavailable, so getIsReady always reports
        // false and getBanner returns null.
        if (_adUnit == null || _adUnit.isEmpty()) {
            setIsReady(false);
            _isAvailable = false;
        }else{
            _isAvailable = true;
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG,"AdmobBannerAd - Ad Unit: " + _adUnit);
            }
        }
    }

    @Override
    public void init() {
        // Without an ad unit or ad consent, AdmobCommon is not initialized from here, so readiness
        // stays false unless something else initializes it.
        if (_isAvailable && GSConsentManager.canShowAds()) {
            AdmobCommon.init();
        }
    }

    @Override
    public boolean getIsReady() {
        // Readiness is recomputed on each call rather than cached. It becomes true only once the
        // SDK initialization callback in AdmobCommon has fired, and the base class flag is
        // overwritten to match.
        super.setIsReady(_isAvailable && AdmobCommon.isReady());
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, "Admob isReady:" + super.getIsReady());
        }
        return super.getIsReady();
    }

    @Override
    public void updateChildDirected() {
        //AdMob child setting is global and applied in AdmobCommon.
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateConsentState() {
        // Consent is held globally in AdmobCommon, so this refreshes the stored flag for all AdMob
        // ads, not just banners.
        AdmobCommon.updateConsentState();
    }

    private AdSize getFullWidthAdaptiveSize() {
        Display display = GSPlayerActivity.Instance.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, which the adaptive size expects; for
        // example 1080 px at density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner spanning the full screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(GSPlayerActivity.Instance,adWidth);
    }

    private AdRequest createAdRequest(){
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    public View getBanner(int bannerId) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
            Log.d(LOG_TAG ,"Admob.getBanner - " + bannerId);
        }

        // Until SDK initialization finishes, no view is built and callers get null.
        if (!getIsReady()) {
            Log.d(LOG_TAG ,"Admob.getBanner, is not ready.");
            return null;
        }

        // The cast throws ClassCastException if the current activity is not a
        // GSGameWrapperActivity.
        GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
        AdRequest request = createAdRequest();

        if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
            Log.d(LOG_TAG ,"Admob.getBanner - Creating adview.");
        }
        final AdView view = new AdView(activity);
        // Kept hidden until onAdLoaded makes it visible, so an empty banner slot takes no layout
        // space.
        view.setVisibility(View.GONE);
        view.setAdSize(this.getFullWidthAdaptiveSize());
        view.setAdUnitId(_adUnit);
        final IGSAnalyticsProvider tracker = activity.getAnalyticsManager();

        view.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
                    Log.d(LOG_TAG ,"Admob.getBanner - Ad loaded.");
                }
                // _adView may already have been cleared by cleanupBanner or a failed load, or
                // replaced by a newer getBanner call, and then this callback does nothing. Only
                // this listener's own view is shown.
                if (_adView == view) {
                    if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
                        Log.d(LOG_TAG ,"Admob.getBanner - Ad visible.");
                    }
                    _adView.setVisibility(View.VISIBLE);
                    tracker.trackAdShown(PROVIDER, "banner", _adUnit);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error){
                tracker.trackAdLoadFailed(PROVIDER, "banner", _adUnit);
                // On failure the view is destroyed and dropped, so the next banner needs a new
                // getBanner call. A newer banner held in _adView is left alone.
                if (_adView == view) {
                    if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
                        Log.d(LOG_TAG, "AdmobBannerAd.onAdFailedToLoad: " + error.toString());
                    }
                    _adView.destroy();
                    _adView = null;
                }
            }

            @Override
            public void onAdOpened(){
                tracker.trackAdClicked(PROVIDER, "banner", _adUnit);
                if (Log.isLoggable(LOG_TAG, Log.DEBUG)){
                    Log.d(LOG_TAG, "AdmobBannerAd.onAdOpened");
                }
            }

            @Override
            public void onAdClosed() {
                tracker.trackAdClosed(PROVIDER, "banner", _adUnit);
            }
        });

        view.loadAd(request);
        // Assigned after loadAd, so a callback firing before this line would find the previous
        // view or null and do nothing.
        _adView = view;
        return view;
    }

    /**
     * Hides and destroys only the current banner and clears the reference, so a late callback from
     * that view no longer matches _adView.
     */
    public void cleanupBanner(){
        if (_adView != null) {
            _adView.setVisibility(View.GONE);
            _adView.destroy();
            _adView = null;
        }
    }

    /**
     * Pause and resume forward the lifecycle to the current banner only; with no banner they do
     * nothing.
     */
    public void onPause() {
        if (_adView != null) {
            _adView.pause();
        }
    }

    public void onResume() {
        if (_adView != null) {
            _adView.resume();
        }
    }

    public void onDestroy() {
        if (_adView != null) {
            _adView.destroy();
        }
    }

}
