// Stand-in for Google's User Messaging Platform (UMP) SDK: the parameters of a consent info request.
package com.google.android.ump;

import androidx.annotation.Nullable;

public class ConsentRequestParameters {
    final boolean tagForUnderAgeOfConsent;
    @Nullable
    final String adMobAppId;
    @Nullable
    final ConsentDebugSettings debugSettings;

    private ConsentRequestParameters(Builder builder) {
        tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        adMobAppId = builder.adMobAppId;
        debugSettings = builder.debugSettings;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent = false;
        @Nullable
        private String adMobAppId;
        @Nullable
        private ConsentDebugSettings debugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            tagForUnderAgeOfConsent = underAge;
            return this;
        }

        public Builder setAdMobAppId(@Nullable String appId) {
            adMobAppId = appId;
            return this;
        }

        public Builder setConsentDebugSettings(@Nullable ConsentDebugSettings settings) {
            debugSettings = settings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }
}
