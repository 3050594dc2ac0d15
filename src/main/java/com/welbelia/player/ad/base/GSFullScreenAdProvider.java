package com.welbelia.player.ad.base;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.common.IGSAnalyticsProvider;
import com.welbelia.player.GSGameWrapperActivity;

/**
 * Base of the interstitial and rewarded ad providers. Every request ends with the activity's
 * onAdFinished().
 */
public abstract class GSFullScreenAdProvider {
    /** Called at start and again whenever consent changes. */
    public abstract void init();

    /**
     * False after a load failure, as the tests show for the interstitial.
     */
    public abstract boolean isEnabled();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    /** Returns true when the back press was consumed. */
    public abstract boolean onBackPressed();

    public abstract void requestAd();

    public abstract void requestRewardAd();

    public abstract void updateChildDirected();

    public abstract void updateConsentState();

    /** Hands the reward the user earned to the runtime. */
    public void giveVideoAdReward(String type, int amount) {
        // Type, then amount as decimal text; e.g. type "reward" and amount 1 give {"reward", "1"}.
        String[] args = {type, Integer.toString(amount)};
        GSPlayerActivity.Instance.getRenderer().threadSafeRaiseEvent("VideoAdReward", args, 2);
    }

    public IGSAnalyticsProvider getAnalyticsManager() {
        // The cast holds only while Instance is a GSGameWrapperActivity or a subclass of it.
        return ((GSGameWrapperActivity) GSPlayerActivity.Instance).getAnalyticsManager();
    }
}
