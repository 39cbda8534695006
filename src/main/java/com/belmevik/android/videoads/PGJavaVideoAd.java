/*
 * Abstract base for a video ad provider bridged to native Cocos2d-x code. The constructor parses a
 * JSON properties string and copies the optional Provider, ApplicationID, PGID and AvatarType
 * values into fields. Subclasses implement the zone operations and set the version and zone keys
 * themselves. Each protected event helper wraps one private native callback in a Runnable posted
 * through Cocos2dxHelper.runOnGLThread, so native code runs on the GL thread after the helper has
 * returned.
 */
package com.belmevik.android.videoads;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java Interface with native side
 */

public abstract class PGJavaVideoAd
{
	/**
	 * Keys read from the properties JSON; the Zones object maps each zone id to an object whose
	 * AdditionalInfo entry subclasses read.
	 */
	static String kVideoAdsProviderKey = "Provider";
	static String kVideoAdPropertiesApplicationIDKey = "ApplicationID";
	static String kVideoAdPropertiesZonesKey = "Zones";
	static String kVideoAdPropertiesAdditionalInfoKey = "AdditionalInfo";
	static String kPgidKey = "PGID";
	static String kAvatarType = "AvatarType";

    protected HashMap<String, Boolean> attemptingToFetchAdForZone = new HashMap<String, Boolean>();
	protected HashMap<String, String> zoneErrorDescription = new HashMap<String, String>();

	private String identifier;
	private String version;
	private Boolean playing;
	private JSONObject properties;
	private String applicationID;
	private ArrayList<String> zoneKeys;
	private String avatarType;
	private String pgid;

	// Constructor
	public PGJavaVideoAd(final String properties) throws JSONException
	{
		// A malformed properties string makes new JSONObject throw JSONException out of the
		// constructor.
		this.setIsPlaying(false);
	    this.setProperties(new JSONObject(properties));

	    if (properties.isEmpty())
	    {
	        this.setProperties(properties);
	    }

	    // Each optional key is copied only if present, so an absent one leaves its field null.
	    if (this.getProperties().has(kVideoAdsProviderKey))
	    {
	        this.setIdentifier(this.getProperties().getString(PGJavaVideoAd.kVideoAdsProviderKey));
	    }

	    if (this.getProperties().has(kVideoAdPropertiesApplicationIDKey))
	    {
			this.setApplicationID(this.getProperties().getString(PGJavaVideoAd.kVideoAdPropertiesApplicationIDKey));
	    }

	    if (this.getProperties().has(kPgidKey))
	    {
			this.setPgid(this.getProperties().getString(PGJavaVideoAd.kPgidKey));
	    }

	    if (this.getProperties().has(kAvatarType))
	    {
			this.setAvatarType(this.getProperties().getString(PGJavaVideoAd.kAvatarType));
	    }
	}

	// Methods
	public abstract void playVideoAdForZone(final String zoneId);
	/**
	 * Zone operations each provider implements; the AppLovin subclass answers them from its
	 * ad-unit map.
	 */
	public abstract void fetchAdsIfNotAvailable();
	public abstract void fetchAdsIfNotAvailableForZone(final String zoneId);
	public abstract boolean cancelCurrentAd();
	public abstract boolean areAdsAvailableForZone(final String zoneId);
	public abstract String areAdsAvailableForZone_errorReason(final String zoneId);

	/**
	 * Lifecycle hooks with no-op defaults that subclasses may override.
	 */
	public void onBackground() {}
	public void didReturnFromBackground() {}

	// Getters and Setters
	public String getIdentifier() { return this.identifier; }
	public void setIdentifier(final String identifier) { this.identifier = identifier; }

	public String getVersion() { return this.version; }
	public void setVersion(final String version) { this.version = version; }

	public String getApplicationID() { return applicationID; }
	public void setApplicationID(final String applicationID ) { this.applicationID = applicationID; }

	/**
	 * Returns the boxed Boolean, which the constructor sets to false.
	 */
	public Boolean isPlaying() { return this.playing; }
	public void setIsPlaying(final Boolean playing) { this.playing = playing; }

	/**
	 * Returns the parsed object itself, which the subclasses read zone data from.
	 */
	public JSONObject getProperties() { return this.properties; }
	public void setProperties(final JSONObject properties) { this.properties = properties; }

	public String getAvatarType() { return this.avatarType; }
	public void setAvatarType(final String avatarType) { this.avatarType = avatarType; }

	public String getPgid() { return this.pgid; }
	public void setPgid(final String pgid) { this.pgid = pgid; }

	/**
	 * Null until a subclass calls setZoneKeys, which the AppLovin subclass does in its
	 * constructor.
	 */
	public ArrayList<String> getZoneKeys() {
		return this.zoneKeys;
	}
	public void setZoneKeys(final ArrayList<String> zoneKeys) {
		this.zoneKeys = zoneKeys;
	}

	/**
	 * String overload: parses the string and throws JSONException if it is malformed.
	 */
	public void setProperties(final String properties) throws JSONException {
		this.properties = new JSONObject(properties);
	}

	/**
	 * The parameters are final so the Runnable can capture them; the native call runs later on the
	 * GL thread, not on the calling SDK or UI thread.
	 */
	protected void adBeganForZone_provider_adNetwork(final String zone, final String provider, final String network) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdBeganForZone_provider_adNetwork(zone, provider, network); } });
	}
	protected void adRequestedForZone_provider(final String zone, final String provider) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdRequestedForZone_provider(zone, provider); } });
	}
	protected void adEndedForZone_adCompletedPlaying_provider_adNetwork(final String zone, final boolean adCompletedPlaying, final String provider, final String network) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(zone, adCompletedPlaying, provider, network); } });
	}
	protected void adsFailedToPlayForZone_provider_errorReason(final String zone, final String provider, final String errorString) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdsFailedToPlayForZone_provider_errorReason(zone, provider, errorString); } });
	}
	protected void adViewDismissedForZone_provider(final String zone, final String provider) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdViewDismissedForZone_provider(zone,provider); } });
	}
	protected void clickedAd() {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeClickedAd(); } });
	}
	/**
	 * Rewarded completion takes no zone or provider, so native code gets no context about which ad
	 * paid out.
	 */
	protected void rewardUserForRewardedVideo(){
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeRewardUserForRewardedVideo(); } });
	}
	/**
	 * The ready and not-ready helpers are not called by the AppLovin subclass, which reports
	 * availability only when it is polled.
	 */
	protected void adsAreReadyForZone_provider(final String zone, final String provider) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdsAreReadyForZone_provider(zone, provider); } });
	}
	protected void adsAreNotReadyForZone_provider(final String zone, final String provider) {
		Cocos2dxHelper.runOnGLThread(new Runnable() { @Override public void run() { nativeAdsAreNotReadyForZone_provider(zone, provider); } });
	}

	//region Native Callbacks
	private native void nativeAdBeganForZone_provider_adNetwork(final String zone, final String provider, final String network);
	/**
	 * These are private and are reached only through the helpers above, so every native call
	 * arrives on the GL thread.
	 */
	private native void nativeAdRequestedForZone_provider(final String zone, final String provider);
	private native void nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(final String zone, final boolean adCompletedPlaying, final String provider, final String network);
	private native void nativeAdsFailedToPlayForZone_provider_errorReason(final String zone, final String provider, final String errorReason);
	private native void nativeAdViewDismissedForZone_provider(final String zone, final String provider);
	private native void nativeClickedAd();
	private native void nativeRewardUserForRewardedVideo();
	private native void nativeAdsAreReadyForZone_provider(final String zone, final String provider);
	private native void nativeAdsAreNotReadyForZone_provider(final String zone, final String provider);
	//endregion
}
