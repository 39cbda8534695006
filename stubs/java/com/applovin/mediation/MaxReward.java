// Stand-in for the reward an AppLovin MAX rewarded ad grants.
package com.applovin.mediation;

/**
 * Empty, without the SDK's label and amount.
 */
public class MaxReward {
}
