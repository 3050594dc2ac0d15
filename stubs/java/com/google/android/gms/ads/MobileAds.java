package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.function.Consumer;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** Initialization completes on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /**
     * The stand-in's ad server: answers a load on the main looper with null (filled) while the
     * device has a connection, else with a network error.
     */
    public static void serve(Context context, Consumer<LoadAdError> answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            answer.accept(network != null && network.isConnected() ? null
                    : new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network error", "com.google.android.gms.ads"));
        });
    }

    /**
     * Shows a fullscreen ad on the main looper: showed, then the reward if any, then dismissed. An
     * ad that was shown before fails to show, as each ad shows once.
     */
    public static void showFullScreen(FullScreenContentCallback callback, Runnable reward, boolean shownBefore) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shownBefore) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
