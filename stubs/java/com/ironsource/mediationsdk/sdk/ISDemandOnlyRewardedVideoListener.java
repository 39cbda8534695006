// Stand-in for ironSource's demand-only rewarded video listener in both API generations the app
// uses: the newer one (load success/failure, click and reward by instance) and the older one
// (availability changes, click and reward with a placement). The SDK calls both forms.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface ISDemandOnlyRewardedVideoListener {
    void onRewardedVideoAdOpened(String instanceId);
    void onRewardedVideoAdClosed(String instanceId);
    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);
    default void onRewardedVideoAdLoadSuccess(String instanceId) {}
    default void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {}
    default void onRewardedVideoAdClicked(String instanceId) {}
    default void onRewardedVideoAdRewarded(String instanceId) {}
    default void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {}
    default void onRewardedVideoAdClicked(String instanceId, Placement placement) {}
    default void onRewardedVideoAdRewarded(String instanceId, Placement placement) {}
}
