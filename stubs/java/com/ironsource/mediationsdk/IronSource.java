// Stand-in for the ironSource SDK's demand-only rewarded video (the ad service is remote and not
// here). It keeps its app key and user id; an instance loads unless the test names it in
// noFill, and a loaded ad plays through (opened, rewarded, closed) unless the instance is in
// showFails, or in skipped (closed before its reward). The listener is called in both of its API
// generations' forms. Callbacks come on the main thread.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO }

    public static final Set<String> noFill = new HashSet<>();
    public static final Set<String> showFails = new HashSet<>();
    public static final Set<String> skipped = new HashSet<>();

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static ISDemandOnlyRewardedVideoListener listener;
    private static String appKey;
    private static String userId;

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        // The activity and ad units are ignored; ironSource starts its SDK for the listed ad units
        // here, while this only keeps the key.
        IronSource.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setUserId(String userId) {
        IronSource.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        IronSource.listener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(final String instanceId) {
        main.post(() -> {
            if (noFill.contains(instanceId)) {
                listener.onRewardedVideoAdLoadFailed(instanceId, new IronSourceError(509, "No ads to show"));
                listener.onRewardedVideoAvailabilityChanged(instanceId, false);
            } else {
                loaded.add(instanceId);
                listener.onRewardedVideoAdLoadSuccess(instanceId);
                listener.onRewardedVideoAvailabilityChanged(instanceId, true);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return loaded.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean canShow = loaded.remove(instanceId);
        main.post(() -> {
            if (!canShow || showFails.contains(instanceId)) {
                listener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(1023, "Show failed for " + instanceId));
                return;
            }
            Placement placement = new Placement();
            listener.onRewardedVideoAdOpened(instanceId);
            if (!skipped.contains(instanceId)) {
                // Here the reward always comes before the close; ironSource does not fix the order
                // of its rewarded and closed callbacks.
                listener.onRewardedVideoAdRewarded(instanceId);
                listener.onRewardedVideoAdRewarded(instanceId, placement);
            }
            listener.onRewardedVideoAdClosed(instanceId);
            listener.onRewardedVideoAvailabilityChanged(instanceId, false);
        });
    }
}
