package com.google.android.gms.auth.api.signin;

/*
 * Stand-in for Google Sign-In (a sign-in service that is not part of this project): only the
 * members the player calls, each doing its plain part.
 */
public class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
