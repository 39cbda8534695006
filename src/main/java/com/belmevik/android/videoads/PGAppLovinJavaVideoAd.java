/*
 * Serves AppLovin incentivized interstitials for the zones named in the JSON properties, and
 * reports to the provider callbacks inherited from PGJavaVideoAd. fetchAdsIfNotAvailableForZone
 * creates and preloads one interstitial per zone and stores it at once, so an entry can exist
 * before its ad is ready. playVideoAdForZone takes the entry out of the map and shows it, with
 * this object as the playback, display and click listener. Removing the entry lets the next fetch
 * create a fresh interstitial. playingInterstitial keeps the shown interstitial until adHidden,
 * and it is what cancelCurrentAd dismisses.
 */
package com.belmevik.android.videoads;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class PGAppLovinJavaVideoAd extends PGJavaVideoAd
    implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {

    /**
     * One entry per zone, from the start of a preload until the preload fails or the entry is
     * taken for playing; readiness is asked of the entry itself.
     */
    private HashMap<String, AppLovinIncentivizedInterstitial> incentivizedInterstitialAds = new HashMap<String, AppLovinIncentivizedInterstitial>();
    /**
     * Set on every play call and never cleared, so cancelCurrentAd relies on playingInterstitial
     * to decide.
     */
    private String latestZoneRequested;
    /**
     * The interstitial taken for playing, until its ad is hidden.
     */
    private AppLovinIncentivizedInterstitial playingInterstitial;

    /**
     * Initializes the SDK with the Cocos2dx context and records the zone keys; nothing is
     * preloaded until a fetch method runs.
     */
    public PGAppLovinJavaVideoAd(String jsonProperties) throws JSONException {
        super(jsonProperties);

        // Initialize the AppLovin SDK
        AppLovinSdk.initializeSdk(Cocos2dxActivity.getContext());

        Iterator<?> iter = getProperties().getJSONObject(kVideoAdPropertiesZonesKey).keys();

        ArrayList<String> zones = new ArrayList<String>();
        while(iter.hasNext()) {
            String key = (String) iter.next();
            zones.add(key);
        }

        setZoneKeys(zones);
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        // The user has clicked on the ad
        clickedAd();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        // Nothing to do when the ad is displayed
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Inform the provider that the ad has disappeared
        playingInterstitial = null;
        // playingInterstitial is cleared first, so cancelCurrentAd returns false for an ad that
        // has already gone.
        adViewDismissedForZone_provider(appLovinAd.getZoneId(), getIdentifier());
    }


    @Override
    public void playVideoAdForZone(String zone) {

        Context context = Cocos2dxActivity.getContext();

        latestZoneRequested = zone;
        AppLovinIncentivizedInterstitial ail = incentivizedInterstitialAds.get(zone);
        // The entry is removed whether or not it exists, so after a play the zone has no entry and
        // the next fetch creates a new interstitial.
        incentivizedInterstitialAds.remove(zone);

        // A zone with no fetched interstitial fails to play, with the reason it is not available.
        if (ail == null) {
            // With no entry, the reason given is the "haven't begun fetching" message.
            adsFailedToPlayForZone_provider_errorReason(zone, getIdentifier(), areAdsAvailableForZone_errorReason(zone));
            return;
        }

        // This object receives the playback, display and click callbacks; no reward listener is
        // passed. The start is reported by videoPlaybackBegan.
        playingInterstitial = ail;
        ail.show(context, null, this, this, this);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        adBeganForZone_provider_adNetwork(ad.getZoneId(), getIdentifier(), "");
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // fullyWatched is passed on unchanged as the completed-playing flag.
        adEndedForZone_adCompletedPlaying_provider_adNetwork(ad.getZoneId(), fullyWatched, getIdentifier(), "");
    }


    @Override
    public boolean cancelCurrentAd() {
        // True only between a show and its adHidden; after that playingInterstitial is null and
        // the method returns false.
        if(latestZoneRequested != null) {
            // Only the interstitial that is playing can be dismissed.
            AppLovinIncentivizedInterstitial ail = playingInterstitial;
            if(ail != null) {
                ail.dismiss();

                return true;
            }
        }

        return false;
    }


    @Override
    public boolean areAdsAvailableForZone(String zone) {
        // An entry whose preload is still running is not ready, so this is false until the SDK
        // reports the ad ready to display.
        if(!incentivizedInterstitialAds.containsKey(zone)) {
            return false;
        }

        AppLovinIncentivizedInterstitial ail = incentivizedInterstitialAds.get(zone);

        if(ail.isAdReadyToDisplay()) {
            return true;
        }

        return false;
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zone) {

        // The checks run in this order: no entry, ready, never fetched, fetch in progress, then
        // the stored error. The last branch is reached only when an entry exists, is not ready and
        // no fetch is running.
        if (!incentivizedInterstitialAds.containsKey(zone)) {
            return "Haven't begun fetching/refetching the interstitial for the zone";
        }

        AppLovinIncentivizedInterstitial ail = incentivizedInterstitialAds.get(zone);
        if(ail.isAdReadyToDisplay()) {
            return "";
        }

        else if(!attemptingToFetchAdForZone.containsKey(zone)) {
            return "No ad because we have not yet attempted to fetch an ad for the zone";
        }

        else if(attemptingToFetchAdForZone.get(zone)) {
            return "No ad because we are in the process of fetching ads";
        }
        else {
            return zoneErrorDescription.get(zone);
        }
    }

    @Override
    public void fetchAdsIfNotAvailable() {
        for(String zone : getZoneKeys()) {

            fetchAdsIfNotAvailableForZone(zone);

        }
    }

    @Override
    public void fetchAdsIfNotAvailableForZone(final String fZone) {
        // A zone with no flag entry counts as not fetching.
        boolean attemptingToFetchAd = (attemptingToFetchAdForZone.containsKey(fZone)) ? attemptingToFetchAdForZone.get(fZone) : false;

        // A preload starts only when nothing is fetching and the zone has no entry; an existing
        // entry blocks it, whether ready or not.
        if(!attemptingToFetchAd && incentivizedInterstitialAds.containsKey(fZone) == false) {

            attemptingToFetchAdForZone.put(fZone, true);

            // If we don't have preloaded ads, then request some
            AppLovinIncentivizedInterstitial incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(fZone, AppLovinSdk.getInstance(Cocos2dxActivity.getContext()));
            // The entry is stored before preload starts, so a second call during loading sees it
            // and does not start another preload.
            incentivizedInterstitialAds.put(fZone, incentivizedInterstitial);
            incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    attemptingToFetchAdForZone.put(fZone, false);

                    adsAreReadyForZone_provider(fZone, getIdentifier());
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    attemptingToFetchAdForZone.put(fZone, false);
                    // Dropping the failed entry lets the next fetch call preload the zone again.
                    incentivizedInterstitialAds.remove(fZone);

                    zoneErrorDescription.put(fZone, errorStringForErrorCode(errorCode));

                    adsAreNotReadyForZone_provider(fZone, getIdentifier());
                }
            });

        }

    }

    /**
     * Maps the error codes listed below to readable messages; any other code gives "unknown error
     * code".
     */
    private static String errorStringForErrorCode(int errorCode) {
        switch(errorCode) {
            case -1001:
            return "a fetch ad request timed out (usually due to poor connectivity).";
            case -600:
            return "the user exited out of the video. You may or may not wish to grant a reward depending on your preference.";
            case -500:
            return "a reward validation requested timed out (usually due to poor connectivity).";
            case -400: 
            return "an unknown server-side error occurred.";
            case -300:
            return "the developer called for a rewarded video before one was available.";
            case -200:
            return "an attempt to cache a resource to the filesystem failed; the device may be out of space.";
            case -1:
            return "an unspecified network issue occured, for instance if the user is in Airplane Mode.";
            case 204:
            return "No ads are currently eligible for your device & location.";
            default:
            return "unknown error code";
        }
    }
}
