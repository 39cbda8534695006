/*
 * Wraps AppLovin MAX interstitial and rewarded ads as a video-ad provider whose zone names are the
 * ad unit ids. The constructor reads the Zones object from the properties and builds one wrapper
 * per zone, using that zone's AdditionalInfo flag to pick the format. Once AppLovinManager reports
 * the SDK initialized, it starts loading every ad. This instance is the listener for every SDK ad
 * object, so load, display, hide, click, failure and reward callbacks update each wrapper's
 * loadErrorReason and attempt counter and are passed to base-class helpers that relay them to
 * native code. Failed loads retry with growing delays, while hidden ads and ads that fail to
 * display reload at once.
 */
package com.belmevik.android.ads.video;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.belmevik.android.ads.AppLovinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PGAppLovinMAXJavaVideoAd extends PGJavaVideoAd
        implements MaxAdListener, MaxRewardedAdListener {

    /**
     * Error marks a zone whose format could not be read from the properties; no ad object is
     * created for such a zone.
     */
    private enum AdFormat {
        Interstitial,
        Rewarded,
        Error,
    }

    /**
     * Key inside a zone's AdditionalInfo object; true selects an interstitial, and false selects a
     * rewarded ad.
     */
    private static String kVideoAdPropertiesIsInterstitialKey = "isInterstitial";

    /**
     * T is the wrapped SDK object. loadErrorReason is what zone queries report while the ad is not
     * ready; null or empty means no reason is known.
     */
    abstract class Ad<T> {
        T adObject;
        String adUnitId;

        /**
         * Counts consecutive load failures and sets the retry delay; onAdLoaded and onAdHidden
         * reset it to 0, so backoff restarts from the shortest delay.
         */
        Integer currLoadAttempts = 0;

        /**
         * Reported until the first load callback arrives; onAdLoaded clears it to null, and the
         * failure callbacks replace it with the SDK's message.
         */
        String loadErrorReason = "Have not started loading or have not finished loading";

        public Ad(String adUnitId, T adObject) {
            this.adUnitId = adUnitId;
            this.adObject = adObject;
        }

        public abstract void loadAd();
        public abstract void showAd();
        abstract boolean isReady();
    }

    class InterstitialAd extends Ad<MaxInterstitialAd> {
        public InterstitialAd(String adUnitId,  MaxInterstitialAd adObject, MaxAdListener maxAdListener) {
            super(adUnitId, adObject);
            // Registers the SDK listener; the constructor passes this provider instance here, so
            // all callbacks for every zone reach the same methods.
            adObject.setListener(maxAdListener);
        }

        @Override
        public boolean isReady() {
            return this.adObject.isReady();
        }

        @Override
        public void loadAd() {
            this.adObject.loadAd();
        }

        @Override
        public void showAd() {
            this.adObject.showAd();
        }
    }

    class RewardedAd extends Ad<MaxRewardedAd> {
        public RewardedAd(String adUnitId,  MaxRewardedAd adObject, MaxRewardedAdListener rewardedAdListener) {
            super(adUnitId, adObject);
            adObject.setListener(rewardedAdListener);
        }

        @Override
        public boolean isReady() {
            return this.adObject.isReady();
        }

        @Override
        public void loadAd() {
            this.adObject.loadAd();
        }

        @Override
        public void showAd() {
            this.adObject.showAd();
        }
    }

    /**
     * Keys are ad unit ids, which double as zone names; only zones that resolved to Interstitial
     * or Rewarded have an entry.
     */
    private HashMap<String, Ad> adUnitIdToAd = new HashMap<>();

    /**
     * Throws JSONException if the properties have no Zones object, because getJSONObject fails on
     * a missing key.
     */
    public PGAppLovinMAXJavaVideoAd(String propertiesJson) throws JSONException {
        super(propertiesJson);

        JSONObject zones = this.getProperties().getJSONObject(kVideoAdPropertiesZonesKey);
        Iterator<String> keys = zones.keys();

        ArrayList<String> zoneKeys = new ArrayList<>();

        // The MAX ad objects below are created with this activity, taken from the Cocos2d-x
        // context.
        Activity activity = (Activity)Cocos2dxActivity.getContext();

        while(keys.hasNext()){
            String adUnitId = keys.next();
            AdFormat adFormat = adFormatFromProperties(adUnitId);

            if (adFormat == AdFormat.Interstitial)
            {
                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, activity);
                interstitialAd.setListener(this);
                InterstitialAd iAd = new InterstitialAd(adUnitId, interstitialAd, this);
                adUnitIdToAd.put(adUnitId, iAd);
            }
            else if (adFormat == AdFormat.Rewarded)
            {
                // Rewarded ads come from the SDK's getInstance factory, while interstitials are
                // built directly with new.
                MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
                rewardedAd.setListener(this);
                RewardedAd rAd = new RewardedAd(adUnitId, rewardedAd, this);
                adUnitIdToAd.put(adUnitId, rAd);
            }

            // Every zone key is listed, even one whose format came back as Error; such a zone has
            // no map entry, so it reads as not available and as an invalid or unknown zone.
            zoneKeys.add(adUnitId);
        }

        this.setZoneKeys(zoneKeys);

        // Records the AppLovin SDK version string as this provider's version.
        this.setVersion(AppLovinSdk.VERSION);

        // load all ads once the SDK has initialized
        AppLovinManager.INSTANCE.getSdkInitialized().thenAccept(configuration -> {
            for(HashMap.Entry<String, Ad> entry : adUnitIdToAd.entrySet())
            {
                entry.getValue().loadAd();
            }
        });
    }

    /**
     * Returns Error when any step fails: a missing zone, a missing AdditionalInfo, or a missing or
     * non-boolean isInterstitial. For example, {"AdditionalInfo":{"isInterstitial":false}} yields
     * Rewarded.
     */
    private AdFormat adFormatFromProperties(String adUnitId)
    {
        try {
            JSONObject zones = this.getProperties().getJSONObject(kVideoAdPropertiesZonesKey);
            JSONObject zone = zones.getJSONObject(adUnitId);
            JSONObject additionalInfo = zone.getJSONObject(kVideoAdPropertiesAdditionalInfoKey);
            Boolean isInterstitial = additionalInfo.getBoolean(kVideoAdPropertiesIsInterstitialKey);
            if (isInterstitial)
            {
                return AdFormat.Interstitial;
            }
            else
            {
                return AdFormat.Rewarded;
            }
        } catch (Exception e) {
            return AdFormat.Error;
        }
    }


    // PGJavaVideoAd implementation
    @Override
    public void fetchAdsIfNotAvailable() {

    }

    /**
     * Left empty, like the method above; loads start after SDK initialization and restart from the
     * hide, display-failure and load-failure callbacks.
     */
    @Override
    public void fetchAdsIfNotAvailableForZone(String zoneName) {

    }

    @Override
    public boolean areAdsAvailableForZone(String zoneName) {
        // Returns false for an unknown zone without touching any ad object.
        return adUnitIdToAd.containsKey(zoneName) && adUnitIdToAd.get(zoneName).isReady();
    }

    @Override
    public void playVideoAdForZone(String zoneName) {
        // Showing only starts playback; whether it really displayed comes later through
        // onAdDisplayed or onAdDisplayFailed.
        boolean isAdCurrentlyShowing = false;
        String errorReason = null;
        if (adUnitIdToAd.containsKey(zoneName))
        {
            Ad ad = adUnitIdToAd.get(zoneName);
            if (ad.isReady())
            {
                ad.showAd();
                isAdCurrentlyShowing = true;
            }
            else
            {
                // For example, before any load callback this yields "Have not started loading or
                // have not finished loading"; after onAdLoaded it is null, so the check below
                // turns it into "Not ready".
                errorReason = ad.loadErrorReason;
            }
        }
        else
        {
            errorReason = "Invalid zone";
        }

        if (!isAdCurrentlyShowing)
        {
            if (errorReason == null || errorReason.length() == 0)
            {
                errorReason = "Not ready";
            }
            // Failures found here are reported at once, with the provider given as the literal
            // "AppLovinMAX".
            adsFailedToPlayForZone_provider_errorReason(zoneName, "AppLovinMAX", errorReason);
        }
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zoneName) {
        // Returns "" when ready, "Ad not ready" when no reason is stored (as after onAdLoaded),
        // the stored reason otherwise, and "Unknown" for a zone with no ad.
        if (adUnitIdToAd.containsKey(zoneName))
        {
            Ad ad = adUnitIdToAd.get(zoneName);
            if (ad.isReady())
            {
                return "";
            }
            else
            {
                if (ad.loadErrorReason == null || ad.loadErrorReason.length() == 0)
                {
                    return "Ad not ready";
                }
                else
                {
                    return ad.loadErrorReason;
                }
            }
        }

        return "Unknown";
    }

    @Override
    public boolean cancelCurrentAd() {
        // Always returns false; this provider has no way to stop an ad that is playing.
        return false;
    }

    // MaxAdListener implementation

    @Override
    public void onAdLoaded(MaxAd maxAd)
    {
        String adUnitId = maxAd.getAdUnitId();
        Ad ad = adUnitIdToAd.get(adUnitId);
        // A successful load clears the reason and resets the counter, so a later failure retries
        // after 2 seconds again.
        ad.loadErrorReason = null;
        ad.currLoadAttempts = 0;

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd)
    {
        String adUnitId = maxAd.getAdUnitId();
        String adNetworkName = maxAd.getNetworkName();
        // The zone reported to native code is the ad unit id.
        adBeganForZone_provider_adNetwork(adUnitId, getIdentifier(), adNetworkName);
    }

    @Override
    public void onAdHidden(MaxAd maxAd)
    {
        String adUnitId = maxAd.getAdUnitId();
        Ad ad = adUnitIdToAd.get(adUnitId);
        // The reason is set before reloading, so queries report fetching until onAdLoaded clears
        // it.
        ad.loadErrorReason = "Still fetching ad";
        ad.currLoadAttempts = 0;
        ad.loadAd();

        String adNetworkName = maxAd.getNetworkName();
        adViewDismissedForZone_provider(adUnitId, getIdentifier());
        // Every hide is reported as completed playback, for interstitial and rewarded ads alike.
        adEndedForZone_adCompletedPlaying_provider_adNetwork(adUnitId, true, getIdentifier(), adNetworkName);
    }

    @Override
    public void onAdClicked(MaxAd maxAd)
    {
        // The click is relayed without any zone or network information.
        clickedAd();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError maxError)
    {
        Ad ad = adUnitIdToAd.get(adUnitId);
        ad.currLoadAttempts += 1;
        // Keeps the SDK's message so playVideoAdForZone and the error-reason query can report it
        // while the ad stays unready.
        ad.loadErrorReason = maxError.getMessage();

        // retry with exponential backoff
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ad.currLoadAttempts)));
        // The delay is 2^attempts seconds: 2 s after the first failure, 4 s after the second, 8 s
        // after the third, growing to at most 64 s until a load succeeds or the ad is hidden.
        // Handler() binds to the calling thread's Looper, so the retry runs on the thread that
        // delivered the failure.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                // The ad is looked up by id when the timer fires, not captured when the retry is
                // scheduled.
                adUnitIdToAd.get(adUnitId).loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
    {
        String adUnitId = maxAd.getAdUnitId();
        Ad ad = adUnitIdToAd.get(adUnitId);
        // The display error message becomes the stored reason and is reported right away; the
        // reload then starts at once, with no delay and no change to the attempt counter.
        ad.loadErrorReason = maxError.getMessage();

        String adNetworkName = maxAd.getNetworkName();
        adsFailedToPlayForZone_provider_errorReason(adUnitId, adNetworkName, ad.loadErrorReason);
        ad.loadAd();
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward)
    {
        // Only the fact of the reward is relayed; the MaxReward type and amount are not passed on.
        rewardUserForRewardedVideo();
    }
}
