/*
 * Adapts the AppLovin MAX SDK to the PGJavaVideoAd contract, with one interstitial or rewarded ad
 * per zone, keyed by ad unit id. The constructor reads the keys of the "Zones" JSON object and
 * wraps each ad whose format it can read. It then initializes the SDK and loads every wrapped ad
 * only once initialization reports back. The SDK listener callbacks below keep each ad's
 * loadErrorReason and currLoadAttempts up to date, and playVideoAdForZone and the availability
 * queries read that state. Ads reload after they are hidden, after a display failure, or after a
 * backoff delay on a load failure, and events go to native code through the base-class helpers.
 */
package com.belmevik.android.videoads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class PGAppLovinMAXJavaVideoAd extends PGJavaVideoAd
                                      implements MaxAdListener, MaxRewardedAdListener
{

    private enum AdFormat
    {
        Interstitial,
        Rewarded,
        Error
    }

    /**
     * Boolean inside each zone's AdditionalInfo object: true makes an interstitial and false makes
     * a rewarded ad.
     */
    private static String kVideoAdPropertiesIsInterstitialKey = "isInterstitial";
    /**
     * Filled only in the constructor, and only for zones whose format parsed, so a lookup here
     * doubles as the zone-validity check.
     */
    private HashMap<String, Ad> adUnitIdToAd = new HashMap<>();

    // Ad superclass
    abstract class Ad <T> {
        /**
         * Generic over the concrete MAX ad type, so the adapter can load, show and poll readiness
         * without knowing the format.
         */
        public Ad(final String adUnitId, final T ad)
        {
            this.adUnitId = adUnitId;
            this.adObject = ad;
        }

        public abstract void loadAd();
        public abstract void showAd();
        abstract boolean isReady();

        String adUnitId;
        /**
         * Consecutive failed loads, which the retry delay in onAdLoadFailed is based on;
         * onAdLoaded and onAdHidden reset it to 0.
         */
        Integer currLoadAttempts = 0;
        T adObject;
        /**
         * Reported to callers while the ad is not ready; onAdLoaded sets it to null, and the
         * readers substitute their own text for null or empty.
         */
        String loadErrorReason = "Have not started loading or have not finished loading";
    };

    // Subclasses of Ad
    class InterstitialAd extends Ad<MaxInterstitialAd>
    {
        /**
         * Each wrapper method passes straight through to the SDK object.
         */
        public InterstitialAd(final String adUnitId, MaxInterstitialAd adObject, final MaxAdListener adListener)
        {
            super(adUnitId, adObject);

            adObject.setListener(adListener);
        }

        @Override
        public void loadAd() { adObject.loadAd(); }

        @Override
        public void showAd() { adObject.showAd(); }

        @Override
        public boolean isReady() { return adObject.isReady(); }
    }

    class RewardedAd extends Ad<MaxRewardedAd>
    {
        public RewardedAd(final String adUnitId, MaxRewardedAd adObject, final MaxRewardedAdListener adListener)
        {
            super(adUnitId, adObject);

            adObject.setListener(adListener);
        }

        @Override
        public void loadAd() {
            adObject.loadAd();
        }

        @Override
        public void showAd() {
            adObject.showAd();
        }

        @Override
        public boolean isReady() {
            return adObject.isReady();
        }
    }

    // PGAppLovinMAXJavaVideoAd methods
    public PGAppLovinMAXJavaVideoAd(final String properties) throws JSONException {
        super(properties);

        ArrayList<String> zoneIds = new ArrayList<>();

        // The keys of the Zones object are the ad unit ids; a missing Zones entry throws
        // JSONException out of the constructor.
        Iterator<String> zoneIter = this.getProperties().getJSONObject(kVideoAdPropertiesZonesKey).keys();

        // MAX ad objects are built against an Activity, so the Cocos2d-x context is cast to one.
        final Activity activity = (Activity) Cocos2dxActivity.getContext();

        while(zoneIter.hasNext())
        {
            final String adUnitId = zoneIter.next();
            // An Error zone gets no Ad but is still added to zoneIds, so playing it later reports
            // "Invalid zone".
            final AdFormat adFormat = adFormatFromProperties(adUnitId);

            if (adFormat == AdFormat.Interstitial)
            {
                final MaxInterstitialAd interAd = new MaxInterstitialAd(adUnitId, activity);
                interAd.setListener(this);
                adUnitIdToAd.put(adUnitId, new InterstitialAd(adUnitId, interAd, this));
            }
            else if (adFormat == AdFormat.Rewarded)
            {
                final MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                rewardedAd.setListener(this);
                adUnitIdToAd.put(adUnitId, new RewardedAd(adUnitId, rewardedAd, this));
            }

            zoneIds.add(adUnitId);
        }
        
        this.setZoneKeys(zoneIds);
        this.setVersion(AppLovinSdk.VERSION);

        // Applies the do-not-sell privacy flag before the SDK is initialized.
        AppLovinPrivacySettings.setDoNotSell(true, activity);

        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");

        // Until this callback runs, nothing has started loading, so isReady is false and the
        // reason stays at its initial placeholder text.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                for (Map.Entry<String, Ad> entry : adUnitIdToAd.entrySet())
                {
                    final Ad ad = entry.getValue();
                    ad.loadAd();
                }
            }
        });
    }

    /**
     * Any exception along the lookup chain (unknown zone, missing AdditionalInfo, missing or
     * non-boolean flag) yields Error instead of propagating.
     */
    private AdFormat adFormatFromProperties(final String adUnitId)
    {
        AdFormat adFormat = null;

        try
        {
            adFormat = this.getProperties().getJSONObject(kVideoAdPropertiesZonesKey).
                    getJSONObject(adUnitId).
                        getJSONObject(kVideoAdPropertiesAdditionalInfoKey).
                            getBoolean(kVideoAdPropertiesIsInterstitialKey) ? AdFormat.Interstitial : AdFormat.Rewarded;
        }
        catch (Exception e)
        {
            adFormat = AdFormat.Error;
        }

        return adFormat;
    }

    /**
     * Shows the ad only if it is ready and otherwise reports a failure with a reason; the "began"
     * event is sent later from onAdDisplayed, not here.
     */
    @Override public void playVideoAdForZone(String zone) {

        boolean success = false;
        String reason = null;

        if (adUnitIdToAd.containsKey(zone))
        {
            Ad ad = adUnitIdToAd.get(zone);

            if (ad.isReady())
            {
                ad.showAd();
                success = true;
            }
            else
            {
                reason = ad.loadErrorReason;
            }
        }
        else
        {
            reason = "Invalid zone";
        }

        if (!success)
        {
            // A null reason, left by a successful load, or an empty one becomes "Not ready".
            adsFailedToPlayForZone_provider_errorReason(zone, "AppLovinMAX", reason == null || reason.length() == 0 ? "Not ready" : reason);
        }
    }

    /**
     * Empty because loading is driven by SDK initialization and the listener callbacks, not by
     * callers.
     */
    @Override public void fetchAdsIfNotAvailable() {
    }

    @Override public void fetchAdsIfNotAvailableForZone(String zone) {
    }

    /**
     * Always reports that no ad was cancelled.
     */
    @Override public boolean cancelCurrentAd() {
        return false;
    }

    @Override public boolean areAdsAvailableForZone(String zone) {
        return adUnitIdToAd.containsKey(zone) && adUnitIdToAd.get(zone).isReady();
    }

    /**
     * Returns "Unknown" for an unmapped zone, "" when the ad is ready, and otherwise the stored
     * reason or "Ad not ready".
     */
    @Override public String areAdsAvailableForZone_errorReason(String zone)
    {
        String reason = "Unknown";

        if (adUnitIdToAd.containsKey(zone))
        {
            Ad ad = adUnitIdToAd.get(zone);

            if (!ad.isReady())
            {
                reason = ad.loadErrorReason != null && ad.loadErrorReason.length() > 0 ? ad.loadErrorReason : "Ad not ready";
            }
            else
            {
                reason = "";
            }
        }

        return reason;
    }

    /**
     * Only the reward event is forwarded; the started and completed callbacks are no-ops.
     */
    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
    {
        rewardUserForRewardedVideo();
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd maxAd)
    {

    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd maxAd)
    {

    }

    /**
     * Success clears the reason and resets the counter, so the next failure starts its backoff at
     * 2 s.
     */
    @Override
    public void onAdLoaded(MaxAd maxAd)
    {
        String adUnitId = maxAd.getAdUnitId();

        Ad ad = adUnitIdToAd.get(adUnitId);
        ad.loadErrorReason = null;
        ad.currLoadAttempts = 0;
    }

    /**
     * Worked delay: third consecutive failure gives min(6,3)=3, 2^3=8 s, 8000 ms; seventh gives
     * min(6,7)=6, 64 s. The ad is looked up again when the delay fires.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, int errorCode)
    {
        Ad ad = adUnitIdToAd.get(adUnitId);
        ad.currLoadAttempts++;

        ad.loadErrorReason = errorStringForErrorCode(errorCode);

        // Retry with exponential backoff: 2^attempts seconds, at most 64 s
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ad.currLoadAttempts)));

        // The Handler posts to the Looper of the thread that delivered this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Ad ad = adUnitIdToAd.get(adUnitId);
                ad.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd)
    {
        adBeganForZone_provider_adNetwork(maxAd.getAdUnitId(), getIdentifier(), maxAd.getNetworkName());
    }

    /**
     * Starts reloading at once after dismissal, with a placeholder reason until onAdLoaded clears
     * it, then reports the dismissal and an end event whose completed flag is always true.
     */
    @Override
    public void onAdHidden(MaxAd maxAd)
    {
        String adUnitId = maxAd.getAdUnitId();

        Ad ad = adUnitIdToAd.get(adUnitId);
        ad.loadErrorReason = "Still fetching ad";
        ad.currLoadAttempts = 0;
        ad.loadAd();

        String adNetworkName = maxAd.getNetworkName();

        adViewDismissedForZone_provider(adUnitId, getIdentifier());
        adEndedForZone_adCompletedPlaying_provider_adNetwork(adUnitId, true, getIdentifier(), adNetworkName);
    }

    @Override
    public void onAdClicked(MaxAd maxAd)
    {
        clickedAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode)
    {
        // Ad failed to display: report it and load the next ad
        String adUnitId = maxAd.getAdUnitId();

        Ad ad = adUnitIdToAd.get(adUnitId);
        ad.loadErrorReason = errorStringForErrorCode(errorCode);

        // Passes the network name as the provider argument, where the other event paths pass
        // getIdentifier().
        adsFailedToPlayForZone_provider_errorReason(adUnitId, maxAd.getNetworkName(), ad.loadErrorReason);
        ad.loadAd();
    }

    /**
     * Maps the listed SDK codes to text; any other code yields "Unknown error".
     */
    private static String errorStringForErrorCode(int errorCode)
    {
        String errorString = "Unknown error";
        switch (errorCode)
        {
            case -1:    errorString = "System is in unexpected state"; break;

            case -5001: errorString = "Mediation adapter has failed to load"; break;
            case -5201: errorString = "Internal state of the SDK is invalid"; break;

            case -5601: errorString = "The provided Activity instance has been garbage collected while the AppLovin MAX SDK attempts to re-load an expired ad"; break;

            case 204:   errorString = "No ads are currently eligible for your device."; break;
        }

        return errorString;
    }

}
