// Stand-in for the AppLovin SDK's initialisation configuration: the SDK key and mediation provider.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {

    private final String sdkKey;
    private final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        this.sdkKey = sdkKey;
        this.mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public static class Builder {
        private final String sdkKey;
        private String mediationProvider;

        Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider);
        }
    }
}
