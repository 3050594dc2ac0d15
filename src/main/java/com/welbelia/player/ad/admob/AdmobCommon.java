/*
 * Performs the one-time Mobile Ads SDK setup shared by the AdMob providers and tracks when it has
 * completed. init builds a request configuration from resources, stores the consent preference,
 * applies the configuration and then starts SDK initialization. The initialization callback sets
 * the ready flag that isReady reports. updateConsentState can also be called on its own whenever
 * consent changes.
 */
package com.welbelia.player.ad.admob;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class AdmobCommon {
    private static final String LOG_TAG = "GSAds";

    private static final AtomicBoolean _isReady = new AtomicBoolean(false);
    private static final AtomicBoolean _isInitializing = new AtomicBoolean(false);
    private static boolean _isDebugging = false;

    private static final AtomicBoolean _consentState = new AtomicBoolean(false);
    private static final AtomicBoolean _isChildDirected = new AtomicBoolean(false);

    public static synchronized void init() {
        Log.d(LOG_TAG, "AdmobCommon.init()");

        // getAndSet returns the previous value, so only the first call passes. _isInitializing is
        // never reset, so even after completion later calls return here and setup runs once per
        // process.
        if (_isReady.get() || _isInitializing.getAndSet(true)) {
            return;
        }
        Log.d(LOG_TAG, "AdmobCommon Running First Time");

        GSPlayerActivity activity = GSPlayerActivity.Instance;
        _isDebugging = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        Resources resources = activity.getResources();
        // Starts from the current global configuration, so settings not touched below keep their
        // existing values.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();

        String testDeviceId = resources.getString(R.string.GSAdmobTestDeviceId);
        if (testDeviceId != null && !testDeviceId.isEmpty()) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG , "Admob.init - Adding test device:" + testDeviceId);
            }
            // Only one test device id is supported, taken from a single string resource.
            List<String> testDevices = Arrays.asList(testDeviceId);
            builder.setTestDeviceIds(testDevices);
        }


        String contentRating = resources.getString(R.string.GSAdmobAgeRating);
        if (contentRating != null && !contentRating.isEmpty()) {
            builder.setMaxAdContentRating(contentRating);
        }

        _isChildDirected.set(resources.getBoolean(R.bool.GSAdmobChildDirected));
        // The child-directed and under-age tags are set together, and only when the resource is
        // true; when it is false nothing is set and earlier values remain.
        if (_isChildDirected.get()) {
            builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
            builder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
        }

        // The consent preference is written before initialize starts, so it is already stored when
        // the SDK starts.
        updateConsentState();

        // Applied before initialize so that requests made after initialization use this
        // configuration.
        MobileAds.setRequestConfiguration(builder.build());

        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(LOG_TAG, "AdmobCommon Admob Ready");
                // Until this callback runs, isReady stays false, so banners are refused while
                // initialization is still in progress.
                _isReady.set(true);
            }
        });
    }

    /**
     * May be called again after init whenever consent changes. It stores 0 (unrestricted) when
     * consent is given and 1 (restricted data processing) otherwise.
     */
    public static void updateConsentState() {
        boolean newConsentState = GSConsentManager.isConsentGiven();
        _consentState.set(newConsentState);
        PreferenceManager.getDefaultSharedPreferences(GSPlayerActivity.Instance)
                .edit()
                .putInt("gad_rdp", _consentState.get() ? 0 : 1)
                .apply();
    }

    /**
     * Reflects only completion of the SDK callback, not consent or ad unit availability.
     */
    public static boolean isReady() {
        return _isReady.get();
    }
}
