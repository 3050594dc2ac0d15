package com.welbelia.player.ad.admob;

/**
 * A mediated ad network's SDK, handed the activity lifecycle, the back press and consent by
 * AdmobFullscreenAd.
 */
public interface MediationAdapter {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    /** Returns true when the network consumed the back press. */
    boolean onBackPressed();

    /**
     * Handed on before each ad request; true when consent was obtained.
     */
    void updateConsent(boolean consentGiven);
}
