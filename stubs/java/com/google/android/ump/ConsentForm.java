package com.google.android.ump;

/*
 * Stand-in for the Google User Messaging Platform (a consent service that is not part of this
 * project): only the members the player calls, each doing its plain part.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
