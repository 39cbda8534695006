/*
 * Wraps the Helpshift support SDK. It parses a JSON property string into device and build fields,
 * installs the SDK when the EnableHelpCenterSDK property is true, and opens the FAQ screen with
 * those fields attached as metadata. The instance registers itself as Helpshift's event listener,
 * so a later checkAndShowTicketUpdates call comes back through onEventOccurred carrying the unread
 * message count. That count is passed to native code on the OpenGL thread, either to record a
 * ticket update or to reset its impression counter. presentHelpCenter works only after a
 * successful install, which isInitialized tracks.
 */
package com.belmevik.android.helpcenters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belmevik.android.app.MainApplication;
import com.helpshift.Helpshift;
import com.helpshift.HelpshiftAuthenticationFailureReason;
import com.helpshift.HelpshiftEventsListener;
import com.helpshift.HelpshiftInstallException;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeHelpCenterHelpshift_Java implements HelpshiftEventsListener {
    
	private Context context = null;
	private Activity navRootActivity = null;
	/**
	 * Becomes true only after Helpshift.install succeeds and this listener is registered.
	 */
	private boolean isInitialized = false;
	
	public EpisodeHelpCenterHelpshift_Java(String propertiesJSON)
	{
		// Initialize our JSONObject with the property data
		try {
			// Properties must be set before setupProperties reads them. A malformed string ends
			// the constructor here, leaving the SDK uninstalled and isInitialized false.
			setProperties(new JSONObject(propertiesJSON));
			setupProperties();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// Initialize HelpshiftSDK if it is enabled
		if (getEnableHelpCenterSDK()) {
			// Context and activity are set only when the SDK is enabled; the Cocos2dx context is
			// cast to Activity because showFAQs is given an Activity.
			context = Cocos2dxActivity.getContext();
			navRootActivity = (Activity)context;
			initializeHelpshiftSDK();
		}
	}
	
	private void initializeHelpshiftSDK() {
		Map<String, Object> helpshiftConfig = new HashMap<String, Object>();
		helpshiftConfig.put("enableInAppNotification", true);

		// Reset before installing so that a failed install leaves the flag false.
		isInitialized = false;
		try {
			Helpshift.install(
					MainApplication.get(),
					"YOUR_HELPSHIFT_PLATFORM_ID",
					"support.example",
					helpshiftConfig);
			// Registering this object routes SDK events, including unread counts, to
			// onEventOccurred.
			Helpshift.setHelpshiftEventsListener(this);
			isInitialized = true;
		} catch (HelpshiftInstallException e) {
			// An install failure is only logged, and later presentHelpCenter calls return early.
			Log.d("EpisodeHelpshift", "Helpshift failed to install: " + e);
		}
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}

	// Implement the Helpshift interface
	@Override
	public void onUserAuthenticationFailure(
			HelpshiftAuthenticationFailureReason reason) {
	}

	@Override
	public void onEventOccurred(String eventName, Map<String, Object> data) 
	{
		int messageCount;
		// Only the unread message count event is handled; any other event name is ignored.
		switch (eventName) {
			case "receivedUnreadMessageCount":
				// The count must be an Integer, because the unboxing cast throws for null or for
				// any other type.
				messageCount = (int)data.get("count");
                Log.d("EpisodeHelpshift", "Message Count : " 
								+ messageCount 
								+ ", From Cache: "
								+ ((boolean)data.get("fromCache")));
                
                // Handle the message count on the opengl thread
                Cocos2dxHelper.runOnGLThread(() -> { 
                    // Runs later on the OpenGL thread, where the native handlers are called. A
                    // positive count passes both preference keys and a 3600-second interval, while
                    // zero resets the impression count.
                    if (messageCount > 0) {
                        handleHelpshiftTicketRequestUpdateWithImpressionCount_lastSeen_interval(kHelpshiftTicketUpdateImpressionCount, kHelpshiftTicketUpdateLastSeen, kNumberOfSecondsInHour);
                    } else {
                        resetHelpshiftTicketUpdateImpressionCount(kHelpshiftTicketUpdateImpressionCount);
                    }
                });
                
				break;
			default:
				break;
		}
	}
	
	public void checkAndShowTicketUpdates() {
        // Request the unread message count. onEventOccurred will be called with the message count
		Helpshift.requestUnreadMessageCount(true);
	}

	public void presentHelpCenter(String supportID, String iapRevenue) {
		// Stops here when the install failed or the SDK was disabled by properties.
		if (!isInitialized) {
			Log.d("EpisodeHelpshift", "Helpshift not initialized - attempt to present fails");
			return;
		}

		// Stores the latest values so that getSupportID and getIapRev can return them.
		setSupportID(supportID);
		setIapRev(iapRevenue);

		HashMap<String, String> customMetadata = new HashMap<String, String>();
		customMetadata.put("support_id", supportID);
    	customMetadata.put("iap_revenue", iapRevenue);
        // Any property missing from the JSON puts a null value into the metadata.
        customMetadata.put(kHelpCenterPropertiesPGIDKey, getPgid());
        customMetadata.put(kHelpCenterPropertiesClientVersionKey, getClientVersion());
        customMetadata.put(kHelpCenterPropertiesDconVersionKey, getDconVersion());
        customMetadata.put(kHelpCenterPropertiesDeviceTypeKey, getDeviceType());
        customMetadata.put(kHelpCenterPropertiesDeviceOSKey, getDeviceOS());
        customMetadata.put(kHelpCenterPropertiesLocalizationCodeKey, getLocalizationCode());
        customMetadata.put(kHelpCenterPropertiesLocalizationNameKey, getLocalizationName());
    	
    	// The pgid is also sent as a single-line custom issue field under the key pgid.
    	HashMap<String, String> pgId = new HashMap<String, String>();
    	pgId.put("type", "singleline");
    	pgId.put("value", getPgid());

		HashMap<String, HashMap<String,String>> cifs = new HashMap<String, HashMap<String, String>>();
		cifs.put("pgid", pgId);
		
		HashMap<String, Object> helpshiftConfig = new HashMap<String, Object>();
		helpshiftConfig.put("customMetadata", customMetadata);
		helpshiftConfig.put("cifs", cifs);
		// Compares the text exactly, so "0" limits contact to after the FAQs, while "0.00" or any
		// other string counts as a paying user; a null iapRevenue throws here.
		if (iapRevenue.equals("0")) {
			// No purchases: offer contact only after viewing the FAQs
			helpshiftConfig.put("enableContactUs", "AFTER_VIEWING_FAQS");
		} else {
			// Paying user: always offer contact
			helpshiftConfig.put("enableContactUs", "ALWAYS");
		}
		
		Helpshift.showFAQs(navRootActivity, helpshiftConfig);
	}

	//
	// Constants/Ivars
	//
	
	private String supportID = null;
	public void setSupportID(String s) { supportID = s; }
	public String getSupportID() { return supportID; }
	
	private String iapRev = null;
	public void setIapRev(String s) { iapRev = s; }
	public String getIapRev() { return iapRev; }

	// Property keys
	private static String kHelpCenterPropertiesPGIDKey = "PGID";
	private static String kHelpCenterPropertiesClientVersionKey = "ClientVersion";
	private static String kHelpCenterPropertiesDconVersionKey = "DconVersion";
	private static String kHelpCenterPropertiesDeviceTypeKey = "DeviceType";
	private static String kHelpCenterPropertiesDeviceOSKey = "DeviceOS";
	private static String kHelpCenterPropertiesLocalizationCodeKey = "LocalizationCode";
	private static String kHelpCenterPropertiesLocalizationNameKey = "LocalizationName";
	private static String kHelpCenterPropertiesEnableHelpCenterSDKKey = "EnableHelpCenterSDK";

	private JSONObject properties;
	public void setProperties(JSONObject o) { properties = o; }
	public JSONObject getProperties() { return properties; }
	
	private String pgid;	
	public void setPgid(String s) { pgid = s; }
	public String getPgid() { return pgid; }

	private String clientVersion;
	public void setClientVersion(String s) { clientVersion = s; }
	public String getClientVersion() { return clientVersion; }

	private String dconVersion;
	public void setDconVersion(String s) { dconVersion = s; }
	public String getDconVersion() { return dconVersion; }

	private String deviceType;
	public void setDeviceType(String s) { deviceType = s; }
	public String getDeviceType() { return deviceType; }

	private String deviceOS;
	public void setDeviceOS(String s) { deviceOS = s; }
	public String getDeviceOS() { return deviceOS; }

	private String localizationCode;
	public void setLocalizationCode(String s) { localizationCode = s; }
	public String getLocalizationCode() { return localizationCode; }
	
	private String localizationName;
	public void setLocalizationName(String s) { localizationName = s; }
	public String getLocalizationName() { return localizationName; }
	
	private boolean enableHelpCenterSDK;
	/**
	 * Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1" leave the SDK
	 * disabled. Without the key the value stays false.
	 */
	public void setEnableHelpCenterSDK(String s) { enableHelpCenterSDK = Boolean.valueOf(s); }
	public boolean getEnableHelpCenterSDK() { return enableHelpCenterSDK; }
	
	// Constants for Ticket Updates
	private static final String kHelpshiftTicketUpdateImpressionCount = "HelpshiftTicketUpdateImpressionCount";
	private static final String kHelpshiftTicketUpdateLastSeen = "HelpshiftTicketUpdateLastSeen";
	/**
	 * Interval in seconds passed to native code for ticket updates: 60 * 60 = 3600.
	 */
	private static final int kNumberOfSecondsInHour = 60 * 60;
	
	//
	// Helper Methods
	//
	
	public void setupProperties() throws JSONException {
		// Set values from properties, if they have them
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesPGIDKey)) {
			// Each field is copied only when its key is present, so a missing key leaves that
			// field unchanged, which is null on first use.
			setPgid(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesPGIDKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesClientVersionKey)) {
			setClientVersion(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesClientVersionKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDconVersionKey)) {
			setDconVersion(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDconVersionKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDeviceTypeKey)) {
			setDeviceType(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDeviceTypeKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDeviceOSKey)) {
			setDeviceOS(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesDeviceOSKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesLocalizationCodeKey)) {
			setLocalizationCode(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesLocalizationCodeKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesLocalizationNameKey)) {
			setLocalizationName(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesLocalizationNameKey));
		}
		if (getProperties().has(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesEnableHelpCenterSDKKey)) {
			setEnableHelpCenterSDK(getProperties().getString(EpisodeHelpCenterHelpshift_Java.kHelpCenterPropertiesEnableHelpCenterSDKKey));
		}
	}
	
	/*
	 Ticket updates are handled in native code; these are called on the opengl thread.
	 */
	native void handleHelpshiftTicketRequestUpdateWithImpressionCount_lastSeen_interval(String impressionCountKey, String lastSeenKey, int secondsBetweenUpdate);
	native void resetHelpshiftTicketUpdateImpressionCount(String impressionCountKey);
}
