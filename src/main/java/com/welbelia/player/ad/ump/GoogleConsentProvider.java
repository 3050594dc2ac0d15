/*
 * Requests Google UMP consent information for the player activity and turns the resulting consent
 * status into the app-wide private-data consent state held by GSConsentManager. init must run
 * first, because its success callback marks the provider available and pushes the first status,
 * and requestConsent returns early until that has happened. requestConsent then loads and shows
 * the consent form when UMP says one is required. After a clean dismissal it pushes the new status
 * and shows the form again while the status is still REQUIRED. When a test device id is
 * configured, requests are made as a debug device placed in the EEA.
 */
package com.welbelia.player.ad.ump;

import android.content.res.Resources;
import android.util.Log;

import com.welbelia.common.GSPlayerActivity;
import com.welbelia.player.R;
import com.welbelia.player.ad.base.GSConsentManager;
import com.welbelia.player.ad.base.GSConsentProvider;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GoogleConsentProvider extends GSConsentProvider {

    private static final String LOG_TAG = "GoogleConsentProvider";
    private ConsentForm _form = null;
    private ConsentInformation _consentInformation = null;
    private String _testDeviceId = null;
    /**
     * Set only by the update-success callback in init; requestConsent checks it so the form is
     * never requested before consent information has loaded.
     */
    private boolean _isAvailable = false;

    public GoogleConsentProvider() {
        super();
        Resources res = GSPlayerActivity.Instance.getResources();
        // An empty resource string counts the same as no test device, since both checks in init
        // treat null and empty alike.
        _testDeviceId = res.getString(R.string.GSAdmobTestDeviceId);
    }

    @Override
    public void init() {
        GSPlayerActivity activity = GSPlayerActivity.Instance;
        boolean isChildDirected = GSConsentManager.isChildDirected();

        ConsentRequestParameters.Builder builder = new ConsentRequestParameters.Builder();
        // Marks the request as under the age of consent whenever GSConsentManager reports the app
        // as child-directed.
        builder.setTagForUnderAgeOfConsent(isChildDirected);

        if (_testDeviceId != null && !_testDeviceId.isEmpty())
        {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                Log.d(LOG_TAG, "GoogleConsentProvider.init - Adding test device:" + _testDeviceId);
            
            // Debug settings place this hashed test device in the EEA, so the consent form path
            // can be exercised from any location.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId(_testDeviceId)
            .build();

            builder.setConsentDebugSettings(debugSettings);
        }

        ConsentRequestParameters params = builder.build();

        _consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        _consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (_consentInformation.isConsentFormAvailable()) {
                            if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                                Log.d(LOG_TAG, "Consent form available, loading");
                        } else {
                            if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                                Log.d(LOG_TAG, "No consent form available.");
                        }
                        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                            Log.d(LOG_TAG, "Updating consent status.");

                        // Set even when no form is available, so requestConsent still runs and
                        // leaves it to UMP whether a form is shown.
                        _isAvailable = true;
                        updateConsent(_consentInformation.getConsentStatus());
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failed update leaves _isAvailable false, so later requestConsent calls
                        // only log and return.
                        if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                            Log.d(LOG_TAG, "Error loading consent form:\n" + formError.getMessage());
                    }
                });

        // With a test device, UMP's stored consent state is reset right after the update request
        // is issued, so test runs do not keep a previous answer.
        if (_testDeviceId != null && !_testDeviceId.isEmpty())
            _consentInformation.reset();
    }

    // Updates with the current consent status from google UMP
    private void updateConsent(int status) {
        // Maps UMP status onto the two states used here: OBTAINED and NOT_REQUIRED both count as
        // consent obtained, REQUIRED and UNKNOWN both count as unknown, and any other value leaves
        // the current state untouched.
        switch(status) {
            case ConsentInformation.ConsentStatus.OBTAINED:
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                GSConsentManager.updatePrivateDataConsentState(GSConsentManager.ConsentState.OBTAINED);
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
            case ConsentInformation.ConsentStatus.UNKNOWN:
                GSConsentManager.updatePrivateDataConsentState(GSConsentManager.ConsentState.UNKNOWN);
                break;
            default:
            break;
        }
    }

    @Override
    public void requestConsent() {
        // requestConsent should only be called if init was called, otherwise they will just do nothing.
        if (!_isAvailable) {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG))
                Log.d(LOG_TAG, "Consent system not available.");
            return;
        }

        // The consent info is captured up front, so the listener reads the one this form was
        // shown for.
        GSPlayerActivity activity = GSPlayerActivity.Instance;
        ConsentInformation consentInfo = _consentInformation;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity, 
            new ConsentForm.OnConsentFormDismissedListener() {
                @Override
                public void onConsentFormDismissed(FormError formError) {
                    // Handle dismissal by reloading form.
                    if (formError != null)
                    {
                        // An error dismissal only logs; the status is not pushed and the form is
                        // not requested again.
                        Log.w(LOG_TAG, String.format("GoogleUMP Form Error: %s: %s",
                            formError.getErrorCode(),
                            formError.getMessage()
                        ));
                    }
                    else
                    {
                        Log.d(LOG_TAG, String.format("Form dimisssed, updating consent status: %d", 
                            consentInfo.getConsentStatus()
                        ));
                        // Grab the latest consent status
                        updateConsent(consentInfo.getConsentStatus());
                        // While the status is still REQUIRED after a clean dismissal, the whole
                        // request runs again and the form is reloaded, so this repeats until the
                        // status leaves REQUIRED or a form error occurs.
                        if (consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                        {
                            requestConsent();
                        }
                    }
                }
            }
        );
    }

    @Override
    public void saveConsentState(GSConsentManager.ConsentState state) {
    }
}
