package com.google.android.ump;

import android.content.Context;

/*
 * Stand-in for the Google User Messaging Platform (a consent service that is not part of this
 * project): only the members the player calls, each doing its plain part.
 */
public class ConsentDebugSettings {
    public static final class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    final int debugGeography;

    private ConsentDebugSettings(int debugGeography) {
        this.debugGeography = debugGeography;
    }

    public static class Builder {
        private int debugGeography = 0;

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        /** The stand-in can't hash this device's id, so the debug settings apply to any device. */
        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(debugGeography);
        }
    }
}
