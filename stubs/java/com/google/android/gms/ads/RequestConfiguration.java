package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Google Mobile Ads SDK (an ad service that is not part of this project): only
 * the members the player calls, each doing its plain part.
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    private static final int UNSPECIFIED = -1;

    private final List<String> testDeviceIds;
    private final String maxAdContentRating;
    private final int tagForChildDirectedTreatment;
    private final int tagForUnderAgeOfConsent;

    private RequestConfiguration(Builder builder) {
        testDeviceIds = builder.testDeviceIds;
        maxAdContentRating = builder.maxAdContentRating;
        tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment;
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public int getTagForChildDirectedTreatment() {
        return tagForChildDirectedTreatment;
    }

    public int getTagForUnderAgeOfConsent() {
        return tagForUnderAgeOfConsent;
    }

    public Builder toBuilder() {
        return new Builder().setTestDeviceIds(testDeviceIds).setMaxAdContentRating(maxAdContentRating)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();
        private String maxAdContentRating = "";
        private int tagForChildDirectedTreatment = UNSPECIFIED;
        private int tagForUnderAgeOfConsent = UNSPECIFIED;

        public Builder setTestDeviceIds(List<String> ids) {
            testDeviceIds = new ArrayList<>(ids);
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            maxAdContentRating = rating;
            return this;
        }

        /**
         * This stub stores any tag it is given, and so does the under-age setter. The Google
         * Mobile Ads SDK keeps only -1, 0 or 1 and logs and ignores any other value.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
