package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public class RewardedAd {
    /** The reward this stand-in's rewarded ads grant. */
    private static final RewardItem REWARD = new RewardItem("reward", 1);

    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown = false;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.serve(context, error -> {
            if (error == null) {
                loadCallback.onAdLoaded(new RewardedAd());
            } else {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignores the activity; the SDK rewards per ad unit, not one fixed item.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        MobileAds.showFullScreen(callback, () -> listener.onUserEarnedReward(REWARD), shown);
        shown = true;
    }
}
