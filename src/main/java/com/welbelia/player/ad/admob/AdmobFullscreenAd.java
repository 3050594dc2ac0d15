/*
 * Loads and shows AdMob interstitial and rewarded ads for the game's wrapper activity, keeping at
 * most one cached ad of each kind. The constructor reads the ad unit IDs from resources through
 * configure. When the provider is enabled and consent allows ads, init starts AdmobCommon and
 * begins the first load of each kind. requestAd and requestRewardAd show the cached ad or finish
 * at once. The full-screen callbacks clear the cached ad when it is shown, load a replacement on
 * dismissal, and call finishedRequest, so the activity's onAdFinished is reached whether the ad
 * shows, fails to show or is missing. Pending flags keep loads from overlapping, and lifecycle
 * calls go to an optional mediation adapter created by reflection.
 */
package com.welbelia.player.ad.admob;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.GSGameWrapperActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSFullScreenAdProvider;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobFullscreenAd extends GSFullScreenAdProvider {
    /**
     * Label passed as the first argument to every tracker call in this class, so analytics events
     * can be grouped by ad network.
     */
    private static final String PROVIDER = "admob";

    /**
     * Cached interstitial that is ready to show. It is null until a load succeeds and becomes null
     * again as soon as the ad is shown, and requestAd checks it.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Set from configure's result in the constructor. Only an interstitial load failure sets it
     * back to false. It gates init, isEnabled, requestAd and requestRewardAd.
     */
    private boolean mEnabled = false;
    /**
     * True from the start of an interstitial load until that load succeeds or fails.
     * createNewInterstitialAd starts no load while it is set.
     */
    private boolean mAdRequestPending = false;
    /**
     * The rewarded counterpart of mAdRequestPending, read by createNewRewardVideoAd.
     */
    private boolean mRewardedAdRequestPending = false;
    /**
     * Single ad unit used by older configurations. It is copied into both specific units only when
     * both of them are blank.
     */
    private String mLegacyAdUnit;
    private String mInterstitialAdUnit;
    private String mRewardVideoAdUnit;

    /**
     * Created in configure only when Chartboost mediation is switched on and the adapter class
     * loads. Otherwise it stays null, so each forwarding method checks it first.
     */
    private MediationAdapter mMediationAdapter;

    public AdmobFullscreenAd() {
        super();

        try {
            // configure returns true when at least one ad unit string is non-blank.
            // GSPlayerActivity.Instance must already be a GSGameWrapperActivity, otherwise the
            // cast throws and the catch below disables the provider.
            if (!configure((GSGameWrapperActivity) GSPlayerActivity.Instance)) {
            	if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "Admob - No Ad Unit, Disabled");

                mEnabled = false;
            }
            else {
                mEnabled = true;

                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "Admob - Initing");
            }
        } catch (Exception e) {
            // Any failure while reading resources or creating the adapter leaves the provider
            // disabled and does not propagate out of the constructor.
            mEnabled = false;
            Log.e("GSAds_Fullscreen", "Error initializing AdMob: " + e);
        }
    }

    @Override
    public void init() {
        // Nothing loads unless configuration succeeded and consent allows ads. Loads start only
        // here, so a request made before init finds no cached ad and finishes immediately.
        if(mEnabled && GSConsentManager.canShowAds()) {
            AdmobCommon.init();
            GSGameWrapperActivity activity = (GSGameWrapperActivity) GSPlayerActivity.Instance;
            setupInterstitialAds(activity);
            setupRewardVideoAds(activity);
        }
    }

    @Override
    public boolean isEnabled() {
        // AdmobCommon must also report ready, so a configured provider whose SDK setup has not
        // finished still reports disabled.
        return mEnabled && AdmobCommon.isReady();
    }

    @Override
    public void onStart() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "onStart");

        // Lifecycle events reach the mediation adapter only when configure created one. Otherwise
        // they are only logged.
        if (mMediationAdapter != null) {
            mMediationAdapter.onStart();
        }
    }

    @Override
    public void onPause(){
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "onPause");

        if (mMediationAdapter != null) {
            mMediationAdapter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "onResume");

        if (mMediationAdapter != null) {
            mMediationAdapter.onResume();
        }
    }

    @Override
    public void onStop() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "onStop");

        if (mMediationAdapter != null) {
            mMediationAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "onDestroy");

        if (mMediationAdapter != null) {
            mMediationAdapter.onDestroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mMediationAdapter != null) {
            // A back press is consumed only when the mediation adapter says so. Without an adapter
            // it always passes through.
            return mMediationAdapter.onBackPressed();
        }

        return false;
    }

	@Override
	public void requestAd() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "requestAd - mEnabled = " + mEnabled + ", isLoaded = " + (mInterstitialAd != null));

		// Shows the cached interstitial, and the content callback set in setupInterstitialAds
		// later calls finishedRequest. Without a cached ad the request finishes at once, so the
		// game is not left waiting.
		if(mEnabled && mInterstitialAd != null) {
		    mInterstitialAd.show(GSPlayerActivity.Instance);
		}
		else {
			finishedRequest();
		}
	}

	@Override
	public void requestRewardAd() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "requestRewardAd - mEnabled = " + mEnabled + ", isLoaded = " + (mRewardedAd != null));

		if(mEnabled && mRewardedAd != null) {
		    // The listener hands the reward type and amount to the game and records a reward
		    // event. It is separate from dismissal, and only dismissal ends the request.
		    mRewardedAd.show(GSPlayerActivity.Instance, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                        Log.d("GSAds_Fullscreen", "onRewarded(Reward)");

                    giveVideoAdReward(reward.getType(), reward.getAmount());
                    getAnalyticsManager().trackAdRewarded(PROVIDER, mRewardVideoAdUnit);
                }
            });
		}
		else {
			finishedRequest();
		}
	}

	/**
	 * Tells the wrapper activity the ad flow is over. It is called on dismissal, on a failure to
	 * show, when no ad is cached, and on an interstitial load failure.
	 */
	public void finishedRequest() {
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "finishedRequest");

		((GSGameWrapperActivity)GSPlayerActivity.Instance).onAdFinished();
	}

	/**
	 * Shared load-failure handler, and only the interstitial path (isInterstitial true) has any
	 * effect. That path disables the whole provider, clears both pending flags and finishes the
	 * request. Example: after an interstitial load fails, requestRewardAd also finishes
	 * immediately even with a rewarded ad cached, because both requests check mEnabled.
	 */
	public void onAdFailedToLoad(LoadAdError error, boolean isInterstitial) {
        Log.e("GSAds_Fullscreen", "onAdFailedToLoad error:" + error.toString() + " disableAds:" + isInterstitial);

        if(isInterstitial) {
            mEnabled = false;
            mAdRequestPending = false;
            mRewardedAdRequestPending = false;
            finishedRequest();
        }
    }

    @Override
    public void updateChildDirected() {
    }

    @Override
    public void updateConsentState() {
        // Consent changes are handed to AdmobCommon as they are.
        AdmobCommon.updateConsentState();
    }

    private boolean configure(GSGameWrapperActivity activity) {
        Resources r = activity.getResources();

        // blankIfNull turns a null resource string into "", so the isEmpty checks below never meet
        // null.
        mLegacyAdUnit = blankIfNull(r.getString(R.string.GSAdMobAdUnit));
        mInterstitialAdUnit = blankIfNull(r.getString(R.string.GSAdmobInterstitialAdUnit));
        mRewardVideoAdUnit = blankIfNull(r.getString(R.string.GSAdmobRewardVideoAdUnit));
        boolean usingChartboost = r.getBoolean(R.bool.GSAdmobChartboostMediated);

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Chartboost mediation enabled: " + usingChartboost);

        if(usingChartboost) {
            try {
                // The adapter is loaded by name, so this class has no compile-time reference to
                // it. If the class is absent or cannot be created, the error is logged,
                // mMediationAdapter stays null, and ads run without mediation.
                Class adapterClass = Class.forName("com.welbelia.player.ad.admob.GSChartboostAdapater");
                mMediationAdapter = (MediationAdapter)adapterClass.newInstance();
            }
            catch (ClassNotFoundException e) {
                Log.e("GSAds_Fullscreen", "Chartboost Adapter not found.");
            }
            catch (java.lang.InstantiationException e) {
                Log.e("GSAds_Fullscreen", "Chartboost Adapter couldn't be instantiated.");
            }
            catch (IllegalAccessException e) {
                Log.e("GSAds_Fullscreen", "Chartboost Adapter not accessible.");
            }
        }

        // Example: with the legacy unit "X" and both other units blank, both units become "X". If
        // either specific unit is set, the legacy unit is ignored and a blank specific unit stays
        // blank, so that ad kind is never loaded.
        if(!mLegacyAdUnit.isEmpty() && mRewardVideoAdUnit.isEmpty() && mInterstitialAdUnit.isEmpty()) { // For backwards compatibility
            mInterstitialAdUnit = mRewardVideoAdUnit = mLegacyAdUnit;
        }

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Admob - Legacy Ad Unit: " + mLegacyAdUnit);

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Admob - Interstitial Ad Unit: " + mInterstitialAdUnit);

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Admob - Reward Video Ad Unit: " + mRewardVideoAdUnit);

        // Example: if only the reward unit is set, this returns true and the provider is enabled,
        // but setupInterstitialAds returns early and no interstitial is ever cached.
        return !mLegacyAdUnit.isEmpty() || !mRewardVideoAdUnit.isEmpty() || !mInterstitialAdUnit.isEmpty();
    }

    /**
     * Before building the request, passes the current consent state to the mediation adapter, so
     * the adapter's consent is refreshed on every load.
     */
    private AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        if(mMediationAdapter != null) {
            mMediationAdapter.updateConsent(GSConsentManager.isConsentGiven());
        }

        return builder.build();
    }
    
    private void setupInterstitialAds(GSGameWrapperActivity activity) {
        // A blank unit turns this ad kind off.
        if (mInterstitialAdUnit.isEmpty()) return;

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Requesting interstitial ad for cache:" + mInterstitialAdUnit);

        final AdRequest request = createAdRequest();
        // Set before the asynchronous load begins, so a dismissal that arrives during the load
        // does not start a second load.
        mAdRequestPending = true;
        final IGSAnalyticsProvider tracker = getAnalyticsManager();
        InterstitialAd.load(activity, mInterstitialAdUnit, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The content callback must be attached before requestAd can show this ad, which
                // is why it is set here on load.
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdClosed(Interstitial)");

                        // The reload starts before finishedRequest, so the next ad is already
                        // loading as the game resumes. onAdShowedFullScreenContent has already
                        // cleared mInterstitialAd, so a reload happens unless one is pending.
                        createNewInterstitialAd();
                        finishedRequest();

                        tracker.trackAdClosed(PROVIDER, "interstitial", mInterstitialAdUnit);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdFailedToShowFullScreenContent(Interstitial)");
                        // A show failure is reported to the tracker as a load failure. The cached
                        // ad is kept, and the request is finished so the game does not wait.
                        tracker.trackAdLoadFailed(PROVIDER, "interstitial", mInterstitialAdUnit);
                        finishedRequest();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing on show means a requestAd made while this ad is on screen
                        // finishes immediately and does not show the same ad again.
                        mInterstitialAd = null;

                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdShowedFullScreenContent(Interstitial)");
                        tracker.trackAdShown(PROVIDER, "interstitial", mInterstitialAdUnit);
                    }
                });
                // The success path clears the flag here. The failure path clears it in
                // onAdFailedToLoad, which also disables the provider.
                mAdRequestPending = false;

                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onAdLoaded(Interstitial)");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                tracker.trackAdLoadFailed(PROVIDER, "interstitial", mInterstitialAdUnit);
                AdmobFullscreenAd.this.onAdFailedToLoad(loadAdError, true);
            }
        });


    }

    /**
     * Guarded reload used after dismissal. Any exception from starting the load is logged instead
     * of reaching the callback that called it.
     */
    private void createNewInterstitialAd() {
        //We don't manage multiple load requests, so if target ad is in the middle of being loaded, let it load.
        boolean shouldRequest = !mAdRequestPending && mInterstitialAd == null;
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "createNewInterstitialAd - " + shouldRequest);
		if (shouldRequest) {
			try {
				setupInterstitialAds((GSGameWrapperActivity) GSPlayerActivity.Instance);
			} catch (Exception e) {
				Log.e("GSAds_Fullscreen", "Error loading AdMob ad: " + e);
			}
		}
	}

	/**
	 * Follows setupInterstitialAds for the rewarded unit, except that a load failure does not
	 * disable the provider.
	 */
	private void setupRewardVideoAds(GSGameWrapperActivity activity) {
        if (mRewardVideoAdUnit.isEmpty()) return;

        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "Requesting reward video ad for cache:" + mRewardVideoAdUnit);

        final AdRequest request = createAdRequest();
        final IGSAnalyticsProvider tracker = getAnalyticsManager();

        mRewardedAdRequestPending = true;

        RewardedAd.load(activity, mRewardVideoAdUnit, request, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdFailedToLoad()");

                tracker.trackAdLoadFailed(PROVIDER, "rewarded", mRewardVideoAdUnit);
                // Passing false keeps the provider enabled. Clearing the cache makes
                // requestRewardAd finish at once until a later load succeeds.
                AdmobFullscreenAd.this.onAdFailedToLoad(loadAdError, false);
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                    Log.d("GSAds_Fullscreen", "onRewardedVideoAdLoaded()");
                mRewardedAd = rewardedAd;

                // From here on, createNewRewardVideoAd may start a new load once the cached ad is
                // used.
                mRewardedAdRequestPending = false;

                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdDismissedFullScreenContent(RewardedAd)");

                        // Same order as the interstitial: the replacement load starts before the
                        // game is told the ad finished.
                        createNewRewardVideoAd();
                        finishedRequest();

                        tracker.trackAdClosed(PROVIDER, "rewarded", mRewardVideoAdUnit);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdFailedToShowFullScreenContent(RewardedAd)");

                        tracker.trackAdLoadFailed(PROVIDER, "rewarded", mRewardVideoAdUnit);
                        finishedRequest();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on show, so a repeated requestRewardAd during playback finishes
                        // at once and does not show the same ad twice.
                        mRewardedAd = null;
                        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
                            Log.d("GSAds_Fullscreen", "onAdShowedFullScreenContent(RewardedAd)");
                        tracker.trackAdShown(PROVIDER, "rewarded", mRewardVideoAdUnit);
                    }
                });
            }
        });
    }

    /**
     * Guarded reload of the rewarded ad. It starts a load only when nothing is cached and no load
     * is pending.
     */
    private void createNewRewardVideoAd() {
        //We don't manage multiple load requests, so if target ad is in the middle of being loaded, let it load.
        boolean shouldRequest = !mRewardedAdRequestPending && mRewardedAd == null;
        if (Log.isLoggable("GSAds_Fullscreen", Log.DEBUG))
            Log.d("GSAds_Fullscreen", "createNewRewardVideoAd - " + (mRewardedAd != null));
        if (shouldRequest) {
            try {
                setupRewardVideoAds((GSGameWrapperActivity) GSPlayerActivity.Instance);
            } catch (Exception e) {
                Log.e("GSAds_Fullscreen", "Error loading AdMob ad: " + e);
            }
        }
    }
	
	/**
	 * Returns true only when an active network exists and reports itself connected. No active
	 * network gives null, and the method returns false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) GSPlayerActivity.Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Maps null to "" and returns any other string unchanged.
	 */
	private String blankIfNull(String str) {
	    return str == null ? "" : str;
    }

}
