package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean paused = false;
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The answer comes on the main looper; a destroyed view gets none. */
    public void loadAd(AdRequest request) {
        MobileAds.serve(getContext(), error -> {
            if (destroyed) {
                return;
            }
            if (error == null) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Test-only; the SDK's AdView has no isPaused or isDestroyed.
     */
    public boolean isPaused() {
        return paused;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
