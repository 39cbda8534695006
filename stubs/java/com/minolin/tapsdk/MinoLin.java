// Stand-in for the MinoLin SDK's entry object (Kotlin `object`, reached as MinoLin.INSTANCE). It
// keeps the activity and callbacks it is initialised with and is ready once initialised. No
// content can be fetched here: a test adds the placements that have content, grants rewards and
// raises errors; shown content is dismissed with dismissContent().
package com.minolin.tapsdk;

import android.app.Activity;

import com.minolin.tapsdk.callback.TRContentCallback;
import com.minolin.tapsdk.callback.TRErrorCallback;
import com.minolin.tapsdk.callback.TRQQDataCallback;
import com.minolin.tapsdk.callback.TRRewardCallback;
import com.minolin.tapsdk.callback.TRSdkReadyCallback;
import com.minolin.tapsdk.models.TRError;
import com.minolin.tapsdk.models.TRReward;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MinoLin {

    public static final MinoLin INSTANCE = new MinoLin();

    private Activity activity;
    private TRRewardCallback rewardCallback;
    private TRErrorCallback errorCallback;
    private boolean ready = false;
    private final Set<String> placementsWithContent = new HashSet<>();
    private String shownPlacement;
    private TRContentCallback contentCallback;

    private MinoLin() {
    }

    public void initialize(String apiKey, String userId, Activity activity,
                           TRRewardCallback rewardCallback, TRErrorCallback errorCallback,
                           TRSdkReadyCallback sdkReadyCallback, TRQQDataCallback qqDataCallback,
                           Object options) {
        this.activity = activity;
        this.rewardCallback = rewardCallback;
        this.errorCallback = errorCallback;
        this.ready = true;
        sdkReadyCallback.onMinoLinSdkReady();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean canShowContentForPlacement(String placementTag, TRErrorCallback errorCallback) {
        return ready && placementsWithContent.contains(placementTag);
    }

    public void showContentForPlacement(String placementTag, TRContentCallback contentCallback,
                                        HashMap<String, Object> customParameters, TRErrorCallback errorCallback) {
        shownPlacement = placementTag;
        this.contentCallback = contentCallback;
        contentCallback.onMinoLinContentShown(placementTag);
    }

    /** The activity the SDK was initialised with. */
    public Activity getActivity() {
        return activity;
    }

    /** For tests: the service has content for this placement. */
    public void addPlacementWithContent(String placementTag) {
        placementsWithContent.add(placementTag);
    }

    /** For tests: the user closes the content that is shown. */
    public void dismissContent() {
        TRContentCallback callback = contentCallback;
        String placementTag = shownPlacement;
        contentCallback = null;
        shownPlacement = null;
        callback.onMinoLinContentDismissed(placementTag);
    }

    /** For tests: the service grants these rewards to the user. */
    public void grantRewards(TRReward... rewards) {
        rewardCallback.onMinoLinRewardsReceived(Arrays.asList(rewards));
    }

    /** For tests: the service reports an error. */
    public void raiseError(TRError error) {
        errorCallback.onMinoLinDidError(error);
    }

    /** For tests: back to the state before initialize. */
    public void reset() {
        ready = false;
        rewardCallback = null;
        errorCallback = null;
        placementsWithContent.clear();
        shownPlacement = null;
        contentCallback = null;
    }
}
