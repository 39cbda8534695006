/*
 * Serves AdColony interstitial video ads for the zones listed under the zones key of the JSON
 * properties, and reports to the provider callbacks inherited from PGJavaVideoAd. The constructor
 * configures the SDK once with every zone. Each request then goes through
 * requestInterstitialForZone, which is guarded by the configure result and by the per-zone
 * fetching flag. The shared listener stores each filled interstitial, and playVideoAdForZone shows
 * it and remembers its zone in lastID. Closing or expiry drops the stored interstitial and
 * requests a replacement, so a zone holds at most one interstitial.
 */
package com.belmevik.android.videoads;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class PGAdColonyJavaVideoAd extends PGJavaVideoAd {

    /**
     * One interstitial per zone, from the fill callback until close, expiry or a failed request
     * removes it; availability and the error reason are judged from this entry.
     */
    private HashMap<String, AdColonyInterstitial> adInterstitialForZones = new HashMap<String, AdColonyInterstitial>();
    /**
     * Result of AdColony.configure; while it is false, requestInterstitialForZone returns early
     * and no zone is ever requested.
     */
    private Boolean completedConfiguration = false;
    /**
     * Zone of the ad being shown, set by playVideoAdForZone and cleared in
     * finishPlayingVideoAdForZone; cancelCurrentAd cancels this zone's interstitial.
     */
    private String lastID = null;

    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            String zoneKey = ad.getZoneID();

            adInterstitialForZones.put(zoneKey, ad);

            adsAreReadyForZone_provider(zoneKey, getIdentifier());

            // The request has been filled, so we are no longer fetching
            attemptingToFetchAdForZone.put(zoneKey, false);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            String zoneKey = ad.getZoneID();

            makeZoneNotReadyForZone(zoneKey);

            // Preload another ad after this one has been projected
            requestInterstitialForZone(zoneKey);

            // Runs after the replacement request, so the provider hears of the dismissal while the
            // next ad is already being fetched.
            finishPlayingVideoAdForZone(zoneKey);
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            String zoneKey = ad.getZoneID();

            // Cannot play the ad for the zone anymore
            makeZoneNotReadyForZone(zoneKey);

            // Preload another ad after this one has expired
            requestInterstitialForZone(zoneKey);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            String zoneKey = zone.getZoneID();

            makeZoneNotReadyForZone(zoneKey);

            // We failed to receive an ad for the specified zone, so we know we are
            // not attempting to fetch
            attemptingToFetchAdForZone.put(zoneKey, false);
        }
    };

    /**
     * Removes the zone's interstitial and notifies the provider; close, expiry and unfilled
     * requests all use it.
     */
    public void makeZoneNotReadyForZone(String zoneKey) {
        adInterstitialForZones.remove(zoneKey);

        adsAreNotReadyForZone_provider(zoneKey, getIdentifier());
    }

    private AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();

    /**
     * Collects the zone keys and hands the same list to setZoneKeys and to AdColony.configure;
     * nothing is requested here, so no zone is ready until a fetch method runs.
     */
    public PGAdColonyJavaVideoAd(String jsonProperties) throws JSONException {
        super(jsonProperties);

        if(getPgid() != null) {
            adColonyAppOptions.setAppVersion(getPgid());
        }
        if(getAvatarType() != null) {
            adColonyAppOptions.setUserID(getAvatarType());
        }
        adColonyAppOptions.setAppOrientation(0);

        Iterator<?> iter = getProperties().getJSONObject(kVideoAdPropertiesZonesKey).keys();

        // Build a list of zones (AdColonyAppOptions zones are passed as an Array)
        ArrayList<String> zones = new ArrayList<String>();

        while(iter.hasNext()) {
            String key = (String) iter.next();
            zones.add(key);
        }

        setZoneKeys(zones);

        completedConfiguration = AdColony.configure((Activity)Cocos2dxActivity.getContext(), adColonyAppOptions, getApplicationID(), zones.toArray(new String[0]));

        setVersion(AdColony.getSDKVersion());
    }

    @Override
    public void playVideoAdForZone(String zoneKey) {
        // Precondition: an interstitial must be stored for zoneKey, because the result of get is
        // used directly.
        setIsPlaying(true);

        // Show the ad
        adInterstitialForZones.get(zoneKey).show();

        // This is needed for canceling the ad if cancelCurrentAd() is called
        lastID = zoneKey;

        super.adBeganForZone_provider_adNetwork(zoneKey, getIdentifier(), "");
    }


    @Override
    public boolean cancelCurrentAd() {
        // Returns true from a show until the matching close, and false when no ad is on screen.
        if(lastID != null) {
            adInterstitialForZones.get(lastID).cancel();

            return true;
        }

        return false;
    }


    @Override
    public boolean areAdsAvailableForZone(String zoneKey) {
        // A stored interstitial counts only while the SDK does not report it expired, even before
        // onExpiring removes it.
        if (adInterstitialForZones.containsKey(zoneKey)) {
            return !adInterstitialForZones.get(zoneKey).isExpired();
        }

        return false;
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zoneKey) {

        // Returns "nozone" when nothing is stored, "expired" for a stale interstitial, and an
        // empty string when the ad can play.
        AdColonyInterstitial lastRequestedAd = adInterstitialForZones.get(zoneKey);

        if (lastRequestedAd == null) {
            return "nozone";
        }

        if (lastRequestedAd.isExpired()) {
            return "expired";
        }

        return "";
    }

    @Override
    public void fetchAdsIfNotAvailable() {
        for (String zoneKey : getZoneKeys()) {

            fetchAdsIfNotAvailableForZone(zoneKey);

        }

    }

    @Override
    public void fetchAdsIfNotAvailableForZone(String zoneKey) {

        // Skips a zone while a request is in flight or a playable ad is stored, so one pass over
        // all zones issues at most one request per zone.
        if(!areAdsBeingFetchedOrAvailableForZone(zoneKey)) {
            requestInterstitialForZone(zoneKey);
        }
    }

    private void requestInterstitialForZone(String zoneKey) {
        // Don't request ads if the configuration has not completed
        if (!completedConfiguration) {
            return;
        }

        // Don't request ads if we are already attempting to fetch them
        if (attemptingToFetchAdForZone.containsKey(zoneKey) && attemptingToFetchAdForZone.get(zoneKey)) {
            return;
        }

        // Only the fill or no-fill callbacks clear this flag, so each zone has a single
        // outstanding request.
        attemptingToFetchAdForZone.put(zoneKey, true);

        AdColony.requestInterstitial(zoneKey, listener);
    }

    private boolean areAdsBeingFetchedOrAvailableForZone(String zoneKey) {
        boolean attemptingToFetchAd = (attemptingToFetchAdForZone.containsKey(zoneKey)) ? attemptingToFetchAdForZone.get(zoneKey) : false;

        return (attemptingToFetchAd || areAdsAvailableForZone(zoneKey));
    }

    private void finishPlayingVideoAdForZone(String zoneKey) {
        // isPlaying() is read before setIsPlaying(false), so the completed flag is true for an ad
        // that was started through playVideoAdForZone.
        super.adEndedForZone_adCompletedPlaying_provider_adNetwork(zoneKey, isPlaying(), getIdentifier(), null);

        setIsPlaying(false);

        lastID = null;

        super.adViewDismissedForZone_provider(zoneKey, getIdentifier());
    }
}
