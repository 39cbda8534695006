/*
 * Adapts the Vungle SDK to the PGJavaVideoAd provider interface, with each zone key used as a
 * Vungle placement ID. The constructor starts the SDK with the application context and records the
 * zone keys from the properties JSON. Fetching starts a load for each zone that is neither loading
 * nor playable, guarded by Vungle.isInitialized. The load callback updates the inherited flag and
 * error maps before reporting ready or not ready. Playing passes a callback that reports start,
 * end and dismissal, or failure.
 */
package com.belmevik.android.videoads;

import android.content.Context;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PGVungleJavaVideoAd extends PGJavaVideoAd {

    public PGVungleJavaVideoAd(String propertiesAsJSON) throws JSONException {
        super(propertiesAsJSON);

        Context context = Cocos2dxActivity.getContext().getApplicationContext();
        // The init callbacks do nothing, so nothing fetches when initialization ends; fetches made
        // before then return without loading and must be called again.
        Vungle.init(getApplicationID(), context, new InitCallback() {
            @Override public void onSuccess() { }
            @Override public void onError(Throwable cause) { }
            @Override public void onAutoCacheAdAvailable(String placementId) { }
        });

        JSONObject zones = getProperties().getJSONObject(kVideoAdPropertiesZonesKey);
        Iterator keys = zones.keys();
        ArrayList<String> zoneKeys = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            zoneKeys.add(key);
        }

        setZoneKeys(zoneKeys);
    }

    /**
     * Static, so it can be called without an instance; it gives the same answer as
     * areAdsAvailableForZone.
     */
    public static boolean canPlayAd(String zoneKey) {
        return Vungle.canPlayAd(zoneKey);
    }

    @Override
    public void playVideoAdForZone(String zoneKey) {
        Vungle.playAd(zoneKey, null, new PlayAdCallback() {
            @Override public void onAdStart(String placementId) {
                adBeganForZone_provider_adNetwork(placementId, getIdentifier(), "");
            }
            @Override public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // The end is reported before the dismissal, with completion taken from whether the
                // SDK counted a successful view.
                adEndedForZone_adCompletedPlaying_provider_adNetwork(placementId, wasSuccessfulView, getIdentifier(), "");
                adViewDismissedForZone_provider(placementId, getIdentifier());
            }
            @Override public void onError(String placementId, Throwable cause) {
                adsFailedToPlayForZone_provider_errorReason(placementId, getIdentifier(), cause.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean areAdsAvailableForZone(String zoneKey) {
        return Vungle.canPlayAd(zoneKey);
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zoneKey) {
        // Checks run in order: playable, loading, stored error, then the fallback; a load clears
        // the old error when it starts, so a loading zone never shows it.
        if (areAdsAvailableForZone(zoneKey)) {
            return "";
        } else if (attemptingToFetchAdForZone.containsKey(zoneKey) && attemptingToFetchAdForZone.get(zoneKey)) {
            return "in the process of fetching an ad for the zone";
        } else if (zoneErrorDescription.containsKey(zoneKey) && zoneErrorDescription.get(zoneKey).length() != 0) {
            return zoneErrorDescription.get(zoneKey);
        } else {
            return "unknown";
        }
    }

    @Override
    public void fetchAdsIfNotAvailable() {
        if (!Vungle.isInitialized()) {
            return;
        }
        for (String zoneKey : getZoneKeys()) {
            fetchAdsIfNotAvailableForZone(zoneKey);
        }
    }

    private boolean areAdsBeingFetchedOrAvailableForZone(String zoneKey)
    {
        boolean areBeingFetched = false;
        if (attemptingToFetchAdForZone.containsKey(zoneKey)) {
            areBeingFetched = attemptingToFetchAdForZone.get(zoneKey);
        }

        return areBeingFetched || areAdsAvailableForZone(zoneKey);
    }

    @Override
    public void fetchAdsIfNotAvailableForZone(String zoneKey) {
        if (!Vungle.isInitialized() || areAdsBeingFetchedOrAvailableForZone(zoneKey)) {
            return;
        }

        // The flag is set before loadAd so a repeated fetch for the zone returns early while this
        // load is pending.
        attemptingToFetchAdForZone.put(zoneKey, true);
        zoneErrorDescription.remove(zoneKey);
        Vungle.loadAd(zoneKey, new LoadAdCallback() {
            @Override public void onAdLoad(String placementId) {
                attemptingToFetchAdForZone.put(placementId, false);
                adsAreReadyForZone_provider(placementId, getIdentifier());
            }
            @Override public void onError(String placementId, Throwable cause) {
                // The error message is kept until the next load for the zone starts.
                zoneErrorDescription.put(placementId, cause.getLocalizedMessage());
                attemptingToFetchAdForZone.put(placementId, false);
                adsAreNotReadyForZone_provider(placementId, getIdentifier());
            }
        });
    }

    @Override
    public boolean cancelCurrentAd() {
        // Cancelling is not supported; this always returns false.
        return false;
    }
}
