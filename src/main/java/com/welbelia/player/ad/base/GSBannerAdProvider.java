package com.welbelia.player.ad.base;

/**
 * Base of the banner ad providers.
 */
public abstract class GSBannerAdProvider {
    /**
     * Starts false; only setIsReady changes it.
     */
    private boolean _isReady = false;

    /** Called at start and again whenever consent changes. */
    public abstract void init();

    public abstract void updateChildDirected();

    /**
     * Called before init() on each consent change, so init() sees the new state.
     */
    public abstract void updateConsentState();

    public abstract void onStart();

    public abstract void onStop();

    public void setIsReady(boolean isReady) {
        _isReady = isReady;
    }

    public boolean getIsReady() {
        return _isReady;
    }
}
