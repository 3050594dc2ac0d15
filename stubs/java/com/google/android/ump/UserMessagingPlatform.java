package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/*
 * Stand-in for the Google User Messaging Platform (a consent service that is not part of this
 * project): only the members the player calls, each doing its plain part.
 */
public final class UserMessagingPlatform {
    /** The EEA's countries and the UK: consent is required there and nowhere else. */
    private static final Set<String> CONSENT_REGION = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB"));
    private static final String STATUS = "status";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(context.getApplicationContext());
    }

    /** On the main looper: a required form is shown and ends with consent obtained. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            StoredConsentInformation information = new StoredConsentInformation(activity.getApplicationContext());
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                // No form appears: consent becomes obtained with no user choice, unlike the real
                // form.
                information.store(ConsentInformation.ConsentStatus.OBTAINED);
            }
            listener.onConsentFormDismissed(null);
        });
    }

    /** The consent status, stored in the app's own preferences. */
    private static final class StoredConsentInformation implements ConsentInformation {
        private final Context context;
        private final SharedPreferences preferences;

        StoredConsentInformation(Context context) {
            this.context = context;
            preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
        }

        void store(int status) {
            preferences.edit().putInt(STATUS, status).apply();
        }

        /**
         * Completes on the main looper. The region comes from the debug geography, else from the
         * device locale's country. Consent once obtained stays until reset().
         */
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean required = (params.debugSettings != null
                        && params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                        || CONSENT_REGION.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
                if (getConsentStatus() != ConsentStatus.OBTAINED) {
                    store(required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED);
                }
                // The failure listener is never called here, while the real SDK calls it when the
                // update fails.
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public boolean isConsentFormAvailable() {
            int status = getConsentStatus();
            return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public int getConsentStatus() {
            return preferences.getInt(STATUS, ConsentStatus.UNKNOWN);
        }

        @Override
        public void reset() {
            preferences.edit().clear().apply();
        }
    }
}
