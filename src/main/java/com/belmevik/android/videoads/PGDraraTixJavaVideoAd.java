/*
 * Serves DraraTix placements as video ads for the zones named in the JSON properties, and reports
 * to the provider callbacks inherited from PGJavaVideoAd. Initialization, fetching and playing
 * each post their work to the UI thread with runOnUiThread. A zone's availability is kept as text
 * in zoneErrorDescription: an empty or null value means an ad can play, other text gives the
 * reason it cannot, and no entry means the zone was never fetched. A fetch stores the placement in
 * draraTixPlacements and placementToZone, attaches one listener and loads the ad. The listener's
 * callbacks update these maps and notify the provider, and playing removes the placement.
 */
package com.belmevik.android.videoads;

import android.app.Activity;
import android.content.Context;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;

public class PGDraraTixJavaVideoAd extends PGJavaVideoAd {

    /**
     * Per-zone fetching flag, set when a load starts and cleared by onAdAvailable or
     * onAdNotAvailable.
     */
    private HashMap<String, Boolean> attemptingToFetchAdForZone = new HashMap<String, Boolean>();
    /**
     * Zone availability stored as text, read by areAdsAvailableForZone and its error reason.
     */
    private HashMap<String, String> zoneErrorDescription = new HashMap<String, String>();
    /**
     * Entries are never removed, so listener callbacks that arrive after a placement leaves
     * draraTixPlacements can still find their zone.
     */
    private HashMap<Placement, String> placementToZone = new HashMap<Placement, String>();
    /**
     * The placement that can be shown for each zone; playVideoAdForZone removes it once shown, so
     * the next fetch gets a new placement.
     */
    private HashMap<String, Placement> draraTixPlacements = new HashMap<String, Placement>();
    /**
     * Counts initialization retries; initializationFailed retries only while the count is below
     * kMaxConsecutiveFailedAdRequests.
     */
    private int consecutiveFailedAdRequestsCount = 0;
    private static int kMaxConsecutiveFailedAdRequests = 0;
    /**
     * Reason given for a zone that has no stored text, as before its first fetch.
     */
    private static String errorReason = "Unknown - DraraTix does not provide error descriptions when a placement fails to be fetched";

    public PGDraraTixJavaVideoAd(String jsonProperties) throws JSONException {
        super(jsonProperties);

        Iterator<?> iter = getProperties().getJSONObject(kVideoAdPropertiesZonesKey).keys();

        ArrayList<String> zones = new ArrayList<String>();
        while(iter.hasNext()) {
            String key = (String) iter.next();
            zones.add(key);
        }

        setZoneKeys(zones);

        initializeDraraTix();
    }

    /**
     * Initializes the SDK on the UI thread, with the application ID as distributor, the pgid as
     * user and consent passed as unknown.
     */
    private void initializeDraraTix() {

        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DraraTixIf.DraraTixInitializationListener initListener = new DraraTixIf.DraraTixInitializationListener() {
                    @Override
                    public void initializationFailed() {
                        // With the limit at 0, the test 0 < 0 fails, so the first failure starts
                        // no retry.
                        if(consecutiveFailedAdRequestsCount < kMaxConsecutiveFailedAdRequests) {
                            consecutiveFailedAdRequestsCount++;

                            initializeDraraTix();
                        }
                    }

                    @Override
                    public void initializationComplete() {

                    }
                };

                Context context = Cocos2dxActivity.getContext();
                String distributerId = getApplicationID();
                String userId = getPgid();
                DraraTix.INSTANCE.initialize(context, distributerId, userId, ConsentStatus.CONSENT_STATUS_UNKNOWN, initListener);
            }
        });

    }

    /**
     * Does nothing when the zone has no placement or its ad is not available, and in that case no
     * failure reaches the provider.
     */
    @Override
    public void playVideoAdForZone(final String zone) {

        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(draraTixPlacements.containsKey(zone)) {

                    if(draraTixPlacements.get(zone).isAdAvailable()) {
                        // The current ad is about to be played, so it cannot be shown again
                        // We need to re-fetch another ad
                        makeAdUnavailableForZone(zone, "Need to re-fetch an ad for this zone");

                        // The zone is marked unavailable before showAd, so a fetch issued while
                        // this ad is on screen passes the availability check.
                        draraTixPlacements.get(zone).showAd();

                        // The placement leaves this map, but placementToZone keeps its zone for
                        // the start and close callbacks.
                        draraTixPlacements.remove(zone);
                    }

                }
            }
        });

    }


    @Override
    public boolean cancelCurrentAd() {
        // Always false, so no DraraTix ad is ever cancelled here.
        return false;
    }


    @Override
    public boolean areAdsAvailableForZone(String zone) {
        // True only when the zone has an entry whose text is null or empty. For example, after
        // onAdAvailable stores "" it is true. During a fetch the text is "In the process of
        // fetching ads from the provider" and it is false.
        return (zoneErrorDescription.containsKey(zone) && (zoneErrorDescription.get(zone) == null || zoneErrorDescription.get(zone).isEmpty()));
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zone) {

        if(areAdsAvailableForZone(zone)) {
            return "";
        }
        else if(zoneErrorDescription.containsKey(zone) && zoneErrorDescription.get(zone).length() > 0) {
            return zoneErrorDescription.get(zone);
        }
        else {
            return errorReason;
        }

    }

    @Override
    public void fetchAdsIfNotAvailable() {

        for(String zone : getZoneKeys()) {

            fetchAdsIfNotAvailableForZone(zone);

        }

    }

    @Override
    public void fetchAdsIfNotAvailableForZone(final String zone) {

        ((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A zone with no flag entry counts as not fetching; a load starts only when none
                // is running and no ad is available.
                boolean attemptingToFetchAd = (attemptingToFetchAdForZone.containsKey(zone)) ? attemptingToFetchAdForZone.get(zone) : false;

                if(!attemptingToFetchAd && !areAdsAvailableForZone(zone)) {

                    attemptingToFetchAdForZone.put(zone, true);

                    // Whenever we start fetching a new ad, the previous ad becomes
                    // unavailable, even if there previously was one available
                    makeAdUnavailableForZone(zone, "In the process of fetching ads from the provider");

                    Placement placement = DraraTix.INSTANCE.getPlacement(zone);
                    // The listener is handed only the placement, so this mapping is how each
                    // callback finds its zone.
                    placementToZone.put(placement, zone);

                    draraTixPlacements.put(zone, placement);

                    placement.setPlacementListener(new PlacementListener() {
                        @Override
                        public void onAdStarted(Placement placement) {

                            String forZone = placementToZone.get(placement);

                            adBeganForZone_provider_adNetwork(forZone, getIdentifier(), "");

                        }

                        @Override
                        public void onAdClosed(Placement placement, boolean didFinish) {

                            String forZone = placementToZone.get(placement);

                            // The end is reported with didFinish as the completed flag, then the
                            // dismissal, always in that order.
                            adEndedForZone_adCompletedPlaying_provider_adNetwork(forZone, didFinish, getIdentifier(), "");

                            adViewDismissedForZone_provider(forZone, getIdentifier());

                        }

                        @Override
                        public void onAdDisplayError(Placement placement, DraraTixErrors draraTixErrors) {

                            String forZone = placementToZone.get(placement);

                            adsFailedToPlayForZone_provider_errorReason(forZone, getIdentifier(), draraTixErrors.toString());

                        }

                        @Override
                        public void onAdAvailable(Placement placement) {

                            String forZone = placementToZone.get(placement);

                            attemptingToFetchAdForZone.put(forZone, false);

                            // An ad for the Placement has been fetched, so no error has taken place
                            makeAdAvailableForZone(forZone);

                            adsAreReadyForZone_provider(forZone, getIdentifier());

                        }

                        @Override
                        public void onAdNotAvailable(Placement placement) {

                            String forZone = placementToZone.get(placement);

                            // With the flag cleared and a non-empty reason stored, the next fetch
                            // call for this zone starts a new load.
                            attemptingToFetchAdForZone.put(forZone, false);

                            // No ad could be fetched for the Placement
                            makeAdUnavailableForZone(forZone, "Unknown - DraraTix do not provide error descriptions when a placement fails to be fetched");

                            adsAreNotReadyForZone_provider(forZone, getIdentifier());

                        }
                    }).loadAd();


                }
            }
        });

    }

    /**
     * An empty text marks the zone available.
     */
    private void makeAdAvailableForZone(String zone) {
        zoneErrorDescription.put(zone, "");
    }

    /**
     * Any non-empty reason marks the zone unavailable and becomes its error text.
     */
    private void makeAdUnavailableForZone(String zone, String reason) {
        zoneErrorDescription.put(zone, reason);
    }

}
