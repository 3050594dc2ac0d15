package com.welbelia.player.ad.base;

/**
 * A consent service: init() asks it for the current status, requestConsent() shows its form, and
 * both report into GSConsentManager.
 */
public abstract class GSConsentProvider {
    public abstract void init();

    public abstract void requestConsent();

    /**
     * Called by GSConsentManager on every reported state, changed or not.
     */
    public abstract void saveConsentState(GSConsentManager.ConsentState state);
}
