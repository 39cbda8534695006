// Stand-in for the AppLovin SDK's entry point (the ad service is remote and not here). It keeps
// the settings, key and mediation provider it is given, counts initialisations and reports itself
// initialised on the main thread. Tests name ad units or zones in noFill to get no ad for them,
// or in showFails to make their display fail.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AppLovinSdk {

    public static final String VERSION = "stand-in";

    public static final Set<String> noFill = new HashSet<>();
    public static final Set<String> showFails = new HashSet<>();

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;
    private int initializations;
    private String sdkKey;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context) {
        initializeSdk(context, null);
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).start(listener);
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        sdkKey = configuration.getSdkKey();
        mediationProvider = configuration.getMediationProvider();
        start(listener);
    }

    private void start(final SdkInitializationListener listener) {
        // Marks the SDK initialised at once, with no server contact, and the listener gets an
        // empty configuration; the real SDK first fetches its configuration from AppLovin.
        initializations++;
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getInitializations() {
        return initializations;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }
}
