// Stand-in for AppLovin MAX's ad listener. The failure callbacks come in both API generations the
// app uses (with a MaxError, and the older form with the bare error code); the stand-in calls
// both, and each implementer overrides the one it knows.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);
    void onAdDisplayed(MaxAd ad);
    void onAdHidden(MaxAd ad);
    void onAdClicked(MaxAd ad);
    /**
     * Defaults here; the SDK makes the MaxError forms abstract.
     */
    default void onAdLoadFailed(String adUnitId, MaxError error) {}
    default void onAdDisplayFailed(MaxAd ad, MaxError error) {}
    default void onAdLoadFailed(String adUnitId, int errorCode) {}
    default void onAdDisplayFailed(MaxAd ad, int errorCode) {}
}
