package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/*
 * Stand-in for Google Sign-In (a sign-in service that is not part of this project): only the
 * members the player calls, each doing its plain part.
 */
public class GoogleSignInClient {
    /** The action of the sign-in UI's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Succeeds only with a last signed-in account. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.lastAccount;
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
