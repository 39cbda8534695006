// Stand-in for the Vungle 6 SDK (the ad service is remote and not here). It keeps its app id;
// once initialised a placement loads unless the test names it in noFill, and a loaded ad plays
// through (start, end viewed) unless the placement is in showFails. Callbacks come on the main
// thread.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    public static final Set<String> noFill = new HashSet<>();
    public static final Set<String> showFails = new HashSet<>();

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static String appId;

    /**
     * This always reports success and never calls onAutoCacheAdAvailable, whereas Vungle fails an
     * invalid app id and loads the auto-cached placement by itself.
     */
    public static void init(String appId, Context context, final InitCallback callback) {
        Vungle.appId = appId;
        main.post(callback::onSuccess);
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        main.post(() -> {
            if (noFill.contains(placementId)) {
                callback.onError(placementId, new Exception("No ad available for " + placementId));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static void playAd(final String placementId, Object adConfig, final PlayAdCallback callback) {
        final boolean canPlay = loaded.remove(placementId);
        main.post(() -> {
            if (!canPlay || showFails.contains(placementId)) {
                callback.onError(placementId, new Exception("Could not play the ad for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
