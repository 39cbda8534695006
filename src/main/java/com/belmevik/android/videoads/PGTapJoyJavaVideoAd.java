package com.belmevik.android.videoads;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for Tapjoy placements. The zone key is the placement name, and one placement is created
 * lazily and cached for each zone.
 */
public class PGTapJoyJavaVideoAd extends PGJavaVideoAd implements TJPlacementListener, TJPlacementVideoListener {
    private HashMap<String, TJPlacement> tjPlacements;

    /**
     * Caps reconnect attempts. The counter is only reset in the constructor, so an instance
     * retries the connection at most three times in its lifetime, with the count going 0, 1, 2,
     * then stopping at 3.
     */
    private static int kMaxConsecutiveFailedAdRequests = 3;
    private int consecutiveFailedAdRequestsCount;

    public PGTapJoyJavaVideoAd(String propertiesAsJSON) throws JSONException {
        super(propertiesAsJSON);

        // The per-zone state maps are created here, before any fetch can use them.
        attemptingToFetchAdForZone = new HashMap<String, Boolean>();
        consecutiveFailedAdRequestsCount = 0;
        tjPlacements = new HashMap<String, TJPlacement>();
        zoneErrorDescription = new HashMap<String, String>();

        // Loop through the zones to populate the placement id keys
        JSONObject zones = getProperties().getJSONObject(kVideoAdPropertiesZonesKey);
        Iterator keys = zones.keys();
        ArrayList<String> zoneKeys = new ArrayList<String>();
        while(keys.hasNext()) {
            String key = (String) keys.next();
            zoneKeys.add(key);
        }

        setZoneKeys(zoneKeys);

        connectToTapJoy();
    }

    private void connectToTapJoy() {
        Hashtable<String, String> connectFlags = new Hashtable<String, String>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        // Hashtable throws NullPointerException on a null value, so the user id is only added when
        // present.
        if (getPgid() != null) {
            connectFlags.put("TJC_OPTION_USER_ID", getPgid());
        }

        Tapjoy.connect(Cocos2dxActivity.getContext(), getApplicationID(), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Nothing to do here
            }

            @Override
            public void onConnectFailure() {
                // Perform a retry if it failed for any reason
                if (consecutiveFailedAdRequestsCount < kMaxConsecutiveFailedAdRequests) {
                    connectToTapJoy();
                    consecutiveFailedAdRequestsCount += 1;
                }
            }
        });
    }

    @Override
    public void playVideoAdForZone(String zoneKey) {
        TJPlacement placement = tjPlacements.get(zoneKey);

        // Content must be both available and fully ready before it can be shown.
        if (placement == null || !placement.isContentAvailable() || !placement.isContentReady()) {
            String errorReason = "Ads are not available from provider " + getIdentifier();
            adsFailedToPlayForZone_provider_errorReason(zoneKey, getIdentifier(), errorReason);
        } else {
            placement.showContent();
        }
    }

    @Override
    public boolean areAdsAvailableForZone(String zoneKey) {
        TJPlacement placement = null;
        if (tjPlacements.containsKey(zoneKey)) {
            placement = tjPlacements.get(zoneKey);
        }

        if (placement == null) {
            return false;
        }

        return placement.isContentAvailable() && placement.isContentReady();
    }

    @Override
    public String areAdsAvailableForZone_errorReason(String zoneKey) {
        if (areAdsAvailableForZone(zoneKey)) {
            return "";
        }
        // A missing entry means no fetch was ever requested. During a fetch the in-progress
        // message is returned, and after success an empty string is returned.
        if (!zoneErrorDescription.containsKey(zoneKey)) {
            return "Have not yet attempted to fetch ads for zone";
        }
        return zoneErrorDescription.get(zoneKey);
    }

    @Override
    public void fetchAdsIfNotAvailable() {
        for(String zoneKey : getZoneKeys()) {
            fetchAdsIfNotAvailableForZone(zoneKey);
        }
    }

    @Override
    public void fetchAdsIfNotAvailableForZone(String zoneKey) {
        // Skips the zone if it is ready or already fetching. The flag is cleared in onContentReady,
        // onRequestFailure, or onRequestSuccess without content.
        if (areAdsAvailableForZone(zoneKey) || (attemptingToFetchAdForZone.containsKey(zoneKey) && attemptingToFetchAdForZone.get(zoneKey))) {
            return;
        }

        // Create a placement if it is needed, and fetch ads
        attemptingToFetchAdForZone.put(zoneKey, true);
        zoneErrorDescription.put(zoneKey, "In the process of fetching ads from the provider");

        // The placement is reused across requests, so each zone keeps one placement and one
        // listener.
        TJPlacement placement = tjPlacements.get(zoneKey);
        if (placement == null) {
            placement = new TJPlacement(Cocos2dxActivity.getContext(), zoneKey, this);
            tjPlacements.put(zoneKey, placement);
        }

        placement.requestContent();
    }

    @Override
    public boolean cancelCurrentAd() {
        return false;
    }

    /**
     * Invoked when the {@link TJPlacement} is clicked
     */
    @Override
    public void onClick(TJPlacement placement) {
        // We have nothing to do in this case, but include this to meet the interface declaration
    }

    /**
     * Invoked when content for the {@link TJPlacement} is available
     */
    @Override
    public void onContentReady(TJPlacement placement) {
        String key = placement.getName();

        // The video listener is attached only once content is ready. Video start, complete and
        // error events therefore come only from placements that have loaded.
        placement.setVideoListener(this);

        attemptingToFetchAdForZone.put(key, false);
        // An empty string is stored instead of removing the entry, so the error reason no longer
        // says a fetch was never attempted.
        zoneErrorDescription.put(key, "");

        adsAreReadyForZone_provider(key, getIdentifier());
    }

    /**
     * Invoked when the {@link TJPlacement} fails to retrieve content
     * @param error This object contains an integer error code along with an error
     *              message where appropriate
     */
    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        String key = placement.getName();

        String errorReason = error.message;
        // A failed zone must never report an empty reason, because an empty string reads as
        // "available".
        if (errorReason == null || errorReason.length() == 0) {
            errorReason = "Unknown";
        }

        zoneErrorDescription.put(key, errorReason);
        attemptingToFetchAdForZone.put(key, false);

        adsAreNotReadyForZone_provider(key, getIdentifier());
    }

    /**
     * Invoked when content for the {@link TJPlacement} has successfully
     * been retrieved
     */
    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // Without content no onContentReady follows, so the fetch ends here, not ready.
        if (!placement.isContentAvailable()) {
            String key = placement.getName();
            zoneErrorDescription.put(key, "No content available");
            attemptingToFetchAdForZone.put(key, false);
            adsAreNotReadyForZone_provider(key, getIdentifier());
        }
    }

    /**
     * Invoked when content for the {@link TJPlacement} is visible
     */
    @Override
    public void onContentShow(TJPlacement placement) {
        // We have nothing to do in this case, but include this to meet the interface declaration
    }

    /**
     * Invoked when the {@link TJPlacement} is dismissed.  Ie. When the ad was closed by the user.
     */
    @Override
    public void onContentDismiss(TJPlacement placement) {
        // Only dismissal is reported here. Completion arrives separately through onVideoComplete.
        adViewDismissedForZone_provider(placement.getName(), getIdentifier());
    }
    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
    {
        // Not used.
    }
    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        // Not used.
    }

    @Override
    public void onVideoStart(TJPlacement placement) {
        adBeganForZone_provider_adNetwork(placement.getName(), getIdentifier(), "");
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        adEndedForZone_adCompletedPlaying_provider_adNetwork(placement.getName(), true, getIdentifier(), "");
    }

    @Override
    public void onVideoError(TJPlacement placement, String errorReason) {
        // On a video error the ad is reported as ended without completion and then dismissed right
        // away.
        adEndedForZone_adCompletedPlaying_provider_adNetwork(placement.getName(), false, getIdentifier(), "");
        adViewDismissedForZone_provider(placement.getName(), getIdentifier());
    }
}
