// Stand-in for the MinoLin SDK's TRRewardCallback listener.
package com.minolin.tapsdk.callback;

import com.minolin.tapsdk.models.TRReward;

import java.util.List;

public interface TRRewardCallback {

    void onMinoLinRewardsReceived(List<TRReward> rewards);
}
