package com.google.android.ump;

/*
 * Stand-in for the Google User Messaging Platform (a consent service that is not part of this
 * project): only the members the player calls, each doing its plain part.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
