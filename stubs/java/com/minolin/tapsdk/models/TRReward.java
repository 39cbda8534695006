// Stand-in for the MinoLin SDK's TRReward: one reward granted for a placement.
package com.minolin.tapsdk.models;

public class TRReward {

    private final String placementTag;
    private final String transactionIdentifier;
    private final String currencyName;
    private final float rewardAmount;

    public TRReward(String placementTag, String transactionIdentifier, String currencyName, float rewardAmount) {
        this.placementTag = placementTag;
        this.transactionIdentifier = transactionIdentifier;
        this.currencyName = currencyName;
        this.rewardAmount = rewardAmount;
    }

    public String getPlacementTag() {
        return placementTag;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }
}
