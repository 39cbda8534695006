// Stand-in for a DraraTix placement. A load fills unless the test names the placement in noFill
// (then "not available"); showing an available ad plays it through (started, rewarded, closed
// finished), or reports DISPLAY_ERROR when the placement is in showFails. Callbacks come on the
// main thread.
package com.draratix.android.sdk.placement;

import android.os.Handler;
import android.os.Looper;

import com.draratix.android.sdk.core.DraraTixErrors;

import java.util.HashSet;
import java.util.Set;

public class Placement {

    public static final Set<String> noFill = new HashSet<>();
    public static final Set<String> showFails = new HashSet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private PlacementListener listener;
    private boolean adAvailable;

    public Placement(String placementId) {
        this.placementId = placementId;
    }

    public Placement setPlacementListener(PlacementListener listener) {
        this.listener = listener;
        return this;
    }

    public void loadAd() {
        main.post(() -> {
            adAvailable = !noFill.contains(placementId);
            if (adAvailable) {
                listener.onAdAvailable(this);
            } else {
                listener.onAdNotAvailable(this);
            }
        });
    }

    public boolean isAdAvailable() {
        return adAvailable;
    }

    public void showAd() {
        final boolean canShow = adAvailable;
        adAvailable = false;
        main.post(() -> {
            if (!canShow || showFails.contains(placementId)) {
                listener.onAdDisplayError(this, DraraTixErrors.DISPLAY_ERROR);
                return;
            }
            listener.onAdStarted(this);
            if (listener instanceof RewardedPlacementListener) {
                ((RewardedPlacementListener) listener).onAdRewarded(this, placementId, 1);
            }
            listener.onAdClosed(this, true);
        });
    }
}
