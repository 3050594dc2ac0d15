package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
