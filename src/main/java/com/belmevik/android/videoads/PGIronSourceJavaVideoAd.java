/*
 * Adapts the IronSource demand-only rewarded video SDK to the PGJavaVideoAd provider interface,
 * with each zone key used as an IronSource instance. The constructor starts the SDK, registers
 * this object as its listener and records the zone keys from the properties JSON. Fetching walks
 * every zone and starts a load only where none is pending or ready. It tracks this in the
 * inherited maps attemptingToFetchAdForZone and zoneErrorDescription, which the load callbacks
 * update before reporting ready or not ready. During playback the rewardedZones set links the
 * reward callback to the close callback, which decides whether the ad counts as completed.
 */
package com.belmevik.android.videoads;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PGIronSourceJavaVideoAd extends PGJavaVideoAd implements ISDemandOnlyRewardedVideoListener
{
    /**
     * Zones whose playing video earned its reward.
     */
    private final HashSet<String> rewardedZones = new HashSet<String>();

    public PGIronSourceJavaVideoAd(String propertiesAsJSON) throws JSONException {
        super(propertiesAsJSON);

        // The listener is registered right after initialization and before any load, so every load
        // and show callback reaches this object; the Cocos2dx context must be an Activity or the
        // cast fails.
        IronSource.initISDemandOnly((Activity)Cocos2dxActivity.getContext(), getApplicationID(), IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setUserId(getPgid());
        IronSource.setISDemandOnlyRewardedVideoListener(this);

        // A missing zones object makes getJSONObject throw, and the JSONException leaves the
        // constructor.
        JSONObject zones = getProperties().getJSONObject(kVideoAdPropertiesZonesKey);
        Iterator keys = zones.keys();
        ArrayList<String> zoneKeys = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            zoneKeys.add(key);
        }

        setZoneKeys(zoneKeys);
    }

    @Override
    public void playVideoAdForZone(String zoneKey) {
        IronSource.showISDemandOnlyRewardedVideo(zoneKey);
    }

    @Override
    public boolean areAdsAvailableForZone(String zoneKey) {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(zoneKey);
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zoneKey) {
        if (areAdsAvailableForZone(zoneKey)) {
            return "";
        }
        // An empty stored message counts as no message, so the fallback text is returned instead.
        if (zoneErrorDescription.containsKey(zoneKey) && zoneErrorDescription.get(zoneKey).length() != 0) {
            return zoneErrorDescription.get(zoneKey);
        }
        return "Unknown reason";
    }

    private void requestRewardedVideoForZone(String zoneKey)
    {
        // A pending load is never duplicated; the flag is cleared only by the load success or
        // failure callback.
        if (attemptingToFetchAdForZone.containsKey(zoneKey) && attemptingToFetchAdForZone.get(zoneKey)) {
            return;
        } else {
            attemptingToFetchAdForZone.put(zoneKey, true);
            // Clearing the old error means a zone that is mid-load reports the fallback reason,
            // not a stale failure.
            zoneErrorDescription.remove(zoneKey);
            IronSource.loadISDemandOnlyRewardedVideo(zoneKey);
        }
    }

    private boolean areAdsBeingFetchedOrAvailableForZone(String zoneKey)
    {
        boolean areBeingFetched = false;
        if (attemptingToFetchAdForZone.containsKey(zoneKey)) {
            areBeingFetched = attemptingToFetchAdForZone.get(zoneKey);
        }

        // For example, a zone whose last load failed has its flag false and no ad, so this returns
        // false and a new load may start.
        return areBeingFetched || areAdsAvailableForZone(zoneKey);
    }

    @Override
    public void fetchAdsIfNotAvailable() {
        for (String zoneKey : getZoneKeys()) {
            fetchAdsIfNotAvailableForZone(zoneKey);
        }
    }

    @Override
    public void fetchAdsIfNotAvailableForZone(String zoneKey) {
        if (areAdsBeingFetchedOrAvailableForZone(zoneKey)) {
            return;
        }
        requestRewardedVideoForZone(zoneKey);
    }

    @Override
    public boolean cancelCurrentAd() {
        // Cancelling is not supported; this always returns false.
        return false;
    }

    /**
     Invoked when the user clicks the ad.
     */
    @Override
    public void onRewardedVideoAdClicked(String zoneKey) {
        // Doesn't matter, do nothing.
    }
    /**
     Invoked when the video ad begins playing.
     */
    @Override
    public void onRewardedVideoAdOpened(String zoneKey) {
        // Clears any reward mark left over from an earlier play, so the close callback judges only
        // this play.
        rewardedZones.remove(zoneKey);
        adBeganForZone_provider_adNetwork(zoneKey, getIdentifier(), "");
    }

    /**
     Invoked when the video ad is closed.
     */
    @Override
    public void onRewardedVideoAdClosed(String zoneKey) {
        // Completed playing only when the reward came first; a video closed before then was skipped.
        adEndedForZone_adCompletedPlaying_provider_adNetwork(zoneKey, rewardedZones.remove(zoneKey), getIdentifier(), "");
        adViewDismissedForZone_provider(zoneKey, getIdentifier());
    }

    /**
     Invoked when the Rewarded Video failed to show.
     */
    @Override
    public void onRewardedVideoAdShowFailed(String zoneKey, IronSourceError ironSourceError) {
        adsFailedToPlayForZone_provider_errorReason(zoneKey, getIdentifier(), ironSourceError.toString());
    }

    /**
     Invoked when the user is rewarded.
     */
    @Override
    public void onRewardedVideoAdRewarded(String zoneKey) {
        rewardedZones.add(zoneKey);
    }

    /**
     * Invoked when the Rewarded Video ad has loaded
     */
    @Override
    public void onRewardedVideoAdLoadSuccess(String zoneKey) {
        attemptingToFetchAdForZone.put(zoneKey, false);
        zoneErrorDescription.remove(zoneKey);

        adsAreReadyForZone_provider(zoneKey, getIdentifier());
    }

    /**
     * Invoked when the Rewarded Video failed to load
     */
    @Override
    public void onRewardedVideoAdLoadFailed(String zoneKey, IronSourceError ironSourceError) {
        attemptingToFetchAdForZone.put(zoneKey, false);
        // The message is kept for areAdsAvailableForZone_errorReason until the next load for the
        // zone starts or succeeds.
        zoneErrorDescription.put(zoneKey, ironSourceError.getErrorMessage());

        adsAreNotReadyForZone_provider(zoneKey, getIdentifier());
    }
}
