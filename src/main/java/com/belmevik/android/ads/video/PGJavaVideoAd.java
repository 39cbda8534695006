/*
 * Base class for video-ad providers that parses the provider properties JSON once at construction.
 * It exposes the provider identifier, application id, PGID and avatar type read from those
 * properties, and holds zone keys and version, which subclasses set. Subclasses implement the
 * fetch, availability, play and cancel methods and report events through the protected helpers.
 * Each helper posts the matching JNI method onto the Cocos2d-x GL thread with
 * Cocos2dxHelper.runOnGLThread, so native handlers run there whatever thread the ad SDK called
 * back on.
 */
package com.belmevik.android.ads.video;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PGJavaVideoAd {

    /**
     * Top-level keys read from the properties JSON; subclasses use Zones and AdditionalInfo to
     * find per-zone settings.
     */
    static String kVideoAdPropertiesApplicationIDKey = "ApplicationID";
    static String kVideoAdPropertiesZonesKey = "Zones";
    static String kVideoAdPropertiesAdditionalInfoKey = "AdditionalInfo";
    static String kPgidKey = "PGID";
    static String kAvatarType = "AvatarType";
    static String kVideoAdsProviderKey = "Provider";

    protected HashMap<String, Boolean> attemptingToFetchAdForZone = new HashMap<>();
    protected HashMap<String, String> zoneErrorDescription = new HashMap<>();

    /**
     * Stays null until a subclass calls setZoneKeys.
     */
    private ArrayList<String> zoneKeys;

    /**
     * Boxed Boolean set to false in the constructor; setIsPlaying is the only way it changes.
     */
    private Boolean playing;
    private String identifier;
    private String applicationID;
    private String version;
    private JSONObject properties;

    private String pgid;
    private String avatarType;

    /**
     * @param jsonProperties The Json string that holds the ad provider properties
     * @throws JSONException If the string is not valid JSON
     */
    public PGJavaVideoAd(String jsonProperties) throws JSONException {
        this.setIsPlaying(false);
        this.setProperties(new JSONObject(jsonProperties));
        if (jsonProperties.isEmpty()) {
            this.setProperties(jsonProperties);
        }

        // Each optional value is read only when its key is present; a missing key leaves the
        // matching field null.
        if (this.getProperties().has(kVideoAdsProviderKey)) {
            this.setIdentifier(this.getProperties().getString(kVideoAdsProviderKey));
        }

        if (this.getProperties().has(kVideoAdPropertiesApplicationIDKey)) {
            this.setApplicationID(this.getProperties().getString(kVideoAdPropertiesApplicationIDKey));
        }

        if (this.getProperties().has(kPgidKey)) {
            this.setPgid(this.getProperties().getString(kPgidKey));
        }

        if (this.getProperties().has(kAvatarType)) {
            this.setAvatarType(this.getProperties().getString(kAvatarType));
        }
    }

    public abstract void fetchAdsIfNotAvailable();

    public abstract void fetchAdsIfNotAvailableForZone(String zoneName);

    /**
     * Should return true only when playVideoAdForZone can start an ad in this zone right away.
     */
    public abstract boolean areAdsAvailableForZone(String zoneName);

    public abstract void playVideoAdForZone(String zoneName);

    /**
     * Returns a reason why the zone cannot play; the AppLovin provider returns an empty string
     * when the zone is ready.
     */
    public abstract String areAdsAvailableForZone_errorReason(String zoneName);

    /**
     * Returns whether an ad in progress was cancelled.
     */
    public abstract boolean cancelCurrentAd();

    /**
     * Lifecycle hooks that do nothing by default; providers override them when they need to react
     * to the app going to or returning from the background.
     */
    public void onBackground() {

    }

    public void didReturnFromBackground() {

    }

    /* JNI BEGIN */
    private native void nativeAdRequestedForZone_provider(String zoneName, String provider);

    private native void nativeAdBeganForZone_provider_adNetwork(String zoneName, String provider, String adNetwork);

    private native void nativeRewardUserForRewardedVideo();

    private native void nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(String zoneName, boolean adCompletedPlaying, String provider, String adNetwork);

    private native void nativeAdViewDismissedForZone_provider(String zoneName, String provider);

    private native void nativeClickedAd();

    private native void nativeAdsFailedToPlayForZone_provider_errorReason(String zoneName, String provider, String errorReason);

    /* JNI END */

    // Callbacks into native code are posted to the GL thread
    protected void adRequestedForZone_provider(final String zone, final String provider) {
        // Arguments are final so the Runnable can capture them; the native call runs later on the
        // GL thread, not on the caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAdRequestedForZone_provider(zone, provider);
            }
        });
    }

    protected void adBeganForZone_provider_adNetwork(final String zone, final String provider, final String adNetwork) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAdBeganForZone_provider_adNetwork(zone, provider, adNetwork);
            }
        });
    }

    /**
     * Carries no zone or amount, so native code must work out from its own state which reward to
     * grant.
     */
    protected void rewardUserForRewardedVideo() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeRewardUserForRewardedVideo();
            }
        });
    }

    protected void adEndedForZone_adCompletedPlaying_provider_adNetwork(final String zone, final boolean adCompletedPlaying, final String provider, final String adNetwork) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(zone, adCompletedPlaying, provider, adNetwork);
            }
        });
    }

    protected void adViewDismissedForZone_provider(final String zone, final String provider) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAdViewDismissedForZone_provider(zone, provider);
            }
        });
    }

    protected void clickedAd() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeClickedAd();
            }
        });
    }

    /**
     * Callers pass the provider name here; AppLovin's play path uses a fixed string, while its
     * display-failure path passes the network name.
     */
    protected void adsFailedToPlayForZone_provider_errorReason(final String zone, final String provider, final String errorReason) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeAdsFailedToPlayForZone_provider_errorReason(zone, provider, errorReason);
            }
        });
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here.
     */
    public ArrayList<String> getZoneKeys() {
        return zoneKeys;
    }

    public void setZoneKeys(ArrayList<String> zoneKeys) {
        this.zoneKeys = zoneKeys;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public Boolean isPlaying() {
        return playing;
    }

    public void setIsPlaying(Boolean playing) {
        this.playing = playing;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    /**
     * Parses the string and replaces the properties; throws JSONException when it is not a valid
     * JSON object.
     */
    public void setProperties(String jsonData) throws JSONException {
        this.properties = new JSONObject(jsonData);
    }

    public String getPgid() {
        return pgid;
    }

    public void setPgid(String pgid) {
        this.pgid = pgid;
    }

    public String getAvatarType() {
        return avatarType;
    }

    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }
}
