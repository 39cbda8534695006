// Stand-in for the DraraTix rewarded placement listener.
package com.draratix.android.sdk.placement;

public interface RewardedPlacementListener {
    void onAdRewarded(Placement placement, String name, int quantity);
}
