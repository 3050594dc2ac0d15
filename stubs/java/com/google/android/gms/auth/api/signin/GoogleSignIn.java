package com.google.android.gms.auth.api.signin;

import android.content.Context;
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
public final class GoogleSignIn {
    /** The extra of the sign-in UI's result that names the signed-in account. */
    public static final String EXTRA_ACCOUNT_NAME = "accountName";

    /** The last signed-in account, kept in memory; none at start. */
    static GoogleSignInAccount lastAccount = null;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Returns the in-memory account; the SDK reads it from storage that outlives the process.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** A result that names an account signs it in; any other result fails. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        lastAccount = new GoogleSignInAccount(name);
        return Tasks.forResult(lastAccount);
    }
}
