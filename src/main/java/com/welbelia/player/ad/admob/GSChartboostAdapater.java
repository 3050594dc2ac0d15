/*
 * Forwards each lifecycle callback, the back press and consent to Chartboost's static methods,
 * passing the activity held in GSPlayerActivity.Instance. Instance is set in
 * GSPlayerActivity.onCreate, so no call may come before that.
 */
package com.welbelia.player.ad.admob;

import com.chartboost.sdk.Chartboost;
import com.welbelia.common.GSPlayerActivity;

/**
 * Hands the player's lifecycle, back press and consent to the Chartboost SDK when AdMob mediates
 * Chartboost. AdmobFullscreenAd creates it by name.
 */
public class GSChartboostAdapater implements MediationAdapter {
    @Override
    public void onStart() {
        Chartboost.onStart(GSPlayerActivity.Instance);
    }

    @Override
    public void onPause() {
        Chartboost.onPause(GSPlayerActivity.Instance);
    }

    @Override
    public void onResume() {
        Chartboost.onResume(GSPlayerActivity.Instance);
    }

    @Override
    public void onStop() {
        Chartboost.onStop(GSPlayerActivity.Instance);
    }

    @Override
    public void onDestroy() {
        Chartboost.onDestroy(GSPlayerActivity.Instance);
    }

    @Override
    public boolean onBackPressed() {
        // Chartboost's answer is returned as is; true makes the activity skip its default back
        // handling.
        return Chartboost.onBackPressed();
    }

    @Override
    public void updateConsent(boolean consentGiven) {
        // A boolean consent maps to behavioral yes or no; there is no third value.
        Chartboost.setPIDataUseConsent(GSPlayerActivity.Instance, consentGiven
                ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL
                : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    }
}
