package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Chartboost SDK (an ad service that is not part of this project). It records the
 * lifecycle and consent calls it gets.
 */
public final class Chartboost {
    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL,
        YES_BEHAVIORAL
    }

    /** The calls the SDK got, in order. */
    public static final List<String> calls = new ArrayList<>();

    /** Whether an impression is on screen; a back press closes it. */
    public static boolean impressionVisible = false;

    private Chartboost() {
    }

    public static void onStart(Activity activity) {
        calls.add("onStart");
    }

    public static void onResume(Activity activity) {
        calls.add("onResume");
    }

    public static void onPause(Activity activity) {
        calls.add("onPause");
    }

    public static void onStop(Activity activity) {
        calls.add("onStop");
    }

    public static void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    /** Returns true when an impression was on screen and the back press closed it. */
    public static boolean onBackPressed() {
        calls.add("onBackPressed");
        boolean closed = impressionVisible;
        impressionVisible = false;
        return closed;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        calls.add("setPIDataUseConsent " + consent);
    }
}
