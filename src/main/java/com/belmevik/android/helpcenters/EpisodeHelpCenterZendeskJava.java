/*
 * Wraps the Zendesk support SDK for native game code. The constructor parses a JSON settings
 * string into fields and, when its SDK flag is true, initializes the SDK with an anonymous
 * identity and a fixed help-center locale. presentHelpCenter opens the help center, with contact
 * options chosen by the ContactUs setting and tickets that carry device and account values as
 * custom fields. checkAndShowTicketUpdates asks the SDK for ticket updates and hands the outcome
 * to native methods on the GL thread. Both entry points do nothing unless SDK initialization has
 * completed.
 */
package com.belmevik.android.helpcenters;

import android.app.Activity;
import android.content.Context;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.commonui.UiConfig;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;
import zendesk.support.guide.ArticleUiConfig;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.HelpCenterUiConfig;
import zendesk.support.guide.ViewArticleActivity;
import zendesk.support.request.RequestActivity;
import zendesk.support.request.RequestUiConfig;

public class EpisodeHelpCenterZendeskJava {
    /**
     * Filled from the matching JSON keys in setupProperties; a key missing from the JSON leaves
     * its field null. supportID and iapRev have no key and are set on each presentHelpCenter call.
     */
    private String subdomainURL;
    private String applicationID;
    private String clientID;
    private String pgid;
    private String supportID;

    private String clientVersion;
    private String dconVersion;
    private String deviceType;
    private String deviceOS;
    private String iapRev;
    private String localizationCode;
    private String localizationName;

    /**
     * Parsed with Boolean.valueOf, so only a case-insensitive "true" enables it. A missing key
     * leaves it false, and then the SDK is never initialized.
     */
    private boolean useSDKInsteadOfWebviewForZendesk;
    /**
     * 0 hides the help-center contact and conversations buttons, and 2 also shows the contact
     * button on articles. Example: 1 shows the two help-center buttons but not the article one. A
     * missing key leaves 0.
     */
    private int contactUs;

    private static String kHelpCenterPropertiesSubdomainURLKey = "SubdomainURL";
    private static String kHelpCenterPropertiesApplicationIDKey = "ApplicationID";
    private static String kHelpCenterPropertiesClientIDKey = "ClientID";
    private static String kHelpCenterPropertiesPGIDKey = "PGID";

    private static String kHelpCenterPropertiesClientVersionKey = "ClientVersion";
    private static String kHelpCenterPropertiesDconVersionKey = "DconVersion";
    private static String kHelpCenterPropertiesDeviceTypeKey = "DeviceType";
    private static String kHelpCenterPropertiesDeviceOSKey = "DeviceOS";

    private static String kHelpCenterPropertiesLocalizationCodeKey = "LocalizationCode";
    private static String kHelpCenterPropertiesLocalizationNameKey = "LocalizationName";

    private static String kHelpCenterPropertiesUseSDKInsteadOfWebviewForZendeskKey = "UseSDKInsteadOfWebviewForZendesk";
    private static String kHelpCenterPropertiesContactUsKey = "ContactUs";

    /**
     * Custom-field ids, each paired with a value in getCustomFields; the L suffix is required
     * where an id exceeds the int range.
     */
    private static final long kCustomFieldId_Email = 23804423;
    private static final long kCustomFieldId_SupportId = 23793987;
    private static final long kCustomFieldId_PGID = 360041084134L;

    private static final long kCustomFieldId_ClientVersion = 360000723174L;
    private static final long kCustomFieldId_DconVersion = 360000764793L;
    private static final long kCustomFieldId_DeviceType = 23873898;
    private static final long kCustomFieldId_DeviceOS = 360045211513L;
    private static final long kCustomFieldId_IAPRev = 360000764773L;
    private static final long kCustomFieldId_Locale = 54031907;

    /**
     * 3600 seconds, passed as numSecondsInHour to the native ticket-update handler together with
     * the two key names below.
     */
    private static final int kNumberOfSecondsInHour = 60 * 60;
    private static final String kZendeskTicketUpdateImpressionCount = "ZendeskTicketUpdateImpressionCount";
    private static final String kZendeskTicketUpdateLastSeen = "ZendeskTicketUpdateLastSeen";

    private Context context = null;
    private Activity navRootActivity = null;
    /**
     * Set true only at the end of initializeZendeskSDK; both public entry points return at once
     * while it is false.
     */
    private boolean isInitialized = false;
    private JSONObject properties;

    /**
     * Implemented in native code; the two ticket-update methods are called on the GL thread from
     * checkAndShowTicketUpdates.
     */
    native void logZendeskEvent();
    native void handleZendeskTicketRequestUpdateWithImpressionCount_lastSeen_interval(String impressionCountKey, String lastSeenKey, int numSecondsInHour);
    native void resetZendeskTicketUpdateImpressionCount(String impressionCountKey);

    public EpisodeHelpCenterZendeskJava(String properties_JSON) {
        try {
            // Malformed JSON is printed and leaves every field unset; isInitialized stays false,
            // so the public entry points do nothing.
            this.setProperties(new JSONObject(properties_JSON));
            this.setupProperties();
        } catch (JSONException exception) {
            exception.printStackTrace();
            return;
        }

        if(this.getUseSDKInsteadOfWebviewForZendesk()) {
            // The Cocos2d-x context is cast to Activity and kept as the activity the help center
            // is launched from.
            this.context = Cocos2dxActivity.getContext();
            this.navRootActivity = (Activity) this.context;
            this.initializeZendeskSDK();
        }
    }

    public void setupProperties() throws JSONException {
        // Each key is read only if present, and every value is read as a string; the SDK flag and
        // ContactUs are converted by their setters.
        if(this.getProperties().has(kHelpCenterPropertiesSubdomainURLKey))                          { this.setSubdomainUrl(this.getProperties().getString(kHelpCenterPropertiesSubdomainURLKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesApplicationIDKey))                         { this.setApplicationID(this.getProperties().getString(kHelpCenterPropertiesApplicationIDKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesClientIDKey))                              { this.setClientID(this.getProperties().getString(kHelpCenterPropertiesClientIDKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesPGIDKey))                                  { this.setPgid(this.getProperties().getString(kHelpCenterPropertiesPGIDKey)); }

        if(this.getProperties().has(kHelpCenterPropertiesClientVersionKey))                         { this.setClientVersion(this.getProperties().getString(kHelpCenterPropertiesClientVersionKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesDconVersionKey))                           { this.setDconVersion(this.getProperties().getString(kHelpCenterPropertiesDconVersionKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesDeviceTypeKey))                            { this.setDeviceType(this.getProperties().getString(kHelpCenterPropertiesDeviceTypeKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesDeviceOSKey))                              { this.setDeviceOS(this.getProperties().getString(kHelpCenterPropertiesDeviceOSKey)); }

        if(this.getProperties().has(kHelpCenterPropertiesLocalizationCodeKey))                      { this.setLocalizationCode(this.getProperties().getString(kHelpCenterPropertiesLocalizationCodeKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesLocalizationNameKey))                      { this.setLocalizationName(this.getProperties().getString(kHelpCenterPropertiesLocalizationNameKey)); }

        if(this.getProperties().has(kHelpCenterPropertiesUseSDKInsteadOfWebviewForZendeskKey))      { this.setUseSDKInsteadOfWebviewForZendesk(this.getProperties().getString(kHelpCenterPropertiesUseSDKInsteadOfWebviewForZendeskKey)); }
        if(this.getProperties().has(kHelpCenterPropertiesContactUsKey))                             { this.setContactUs(this.getProperties().getString(kHelpCenterPropertiesContactUsKey)); }
    }

    // Accessors and Mutators   ////////////////////////////////////////////////////////////////////
    public JSONObject getProperties() { return this.properties; }
    public void setProperties(JSONObject properties) { this.properties = properties; }

    public String getSubdomainURL() { return this.subdomainURL; }
    public void setSubdomainUrl(String subdomainURL) { this.subdomainURL = subdomainURL; }

    public String getApplicationID() { return this.applicationID; }
    public void setApplicationID(String applicationID) { this.applicationID = applicationID; }

    public String getClientID() { return this.clientID; }
    public void setClientID(String clientID) { this.clientID = clientID; }

    public String getPgid() { return this.pgid; }
    public void setPgid(String pgid) { this.pgid = pgid; }

    public String getSupportID() { return this.supportID; }
    public void setSupportID(String supportID) { this.supportID = supportID; }

    public String getClientVersion() { return this.clientVersion; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }

    public String getDconVersion() { return this.dconVersion; }
    public void setDconVersion(String dconVersion) { this.dconVersion = dconVersion; }

    public String getDeviceType() { return this.deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getDeviceOS() { return this.deviceOS; }
    public void setDeviceOS(String deviceOS) { this.deviceOS = deviceOS; }

    public String getIapRev() { return this.iapRev; }
    public void setIapRev(String iapRev) { this.iapRev = iapRev; }

    public String getLocalizationCode() { return this.localizationCode; }
    public void setLocalizationCode(String localizationCode) { this.localizationCode = localizationCode; }

    public String getLocalizationName() { return this.localizationName; }
    public void setLocalizationName(String localizationName) { this.localizationName = localizationName; }

    public boolean getUseSDKInsteadOfWebviewForZendesk() { return this.useSDKInsteadOfWebviewForZendesk; }
    public void setUseSDKInsteadOfWebviewForZendesk(String useSDKInsteadOfWebviewForZendesk) { this.useSDKInsteadOfWebviewForZendesk = Boolean.valueOf(useSDKInsteadOfWebviewForZendesk); }

    public int getContactUs() {return this.contactUs; }
    /**
     * A non-numeric string throws NumberFormatException, which the constructor's JSONException
     * handler does not catch.
     */
    public void setContactUs(String contactUs) { this.contactUs = Integer.valueOf(contactUs); }

    // SDK   ///////////////////////////////////////////////////////////////////////////////////////
    private void initializeZendeskSDK() {
        // init zendesk sdk
        Zendesk.INSTANCE.init(this.context, this.getSubdomainURL(), this.getApplicationID(), this.getClientID());

        // init zendesk support
        Support.INSTANCE.init(Zendesk.INSTANCE);

        // Identity and locale are applied through Zendesk.INSTANCE and Support.INSTANCE, after
        // both init calls above.
        this.setUserIdentity();
        this.setZendeskLocale();

        this.isInitialized = true;
    }

    private void setUserIdentity() {
        // The identity is anonymous and named by the pgid; a pgid left null by a missing key is
        // passed as is.
        Identity identity = (new AnonymousIdentity.Builder())
                .withNameIdentifier(this.getPgid())
                .build();
        Zendesk.INSTANCE.setIdentity(identity);
    }

    private void setZendeskLocale() {
        // The help center is always shown in en-us, whatever LocalizationCode holds;
        // getLanguageCode is not consulted here.
        Locale localeCode = Locale.forLanguageTag("en-us");
        Support.INSTANCE.setHelpCenterLocaleOverride(localeCode);
    }

    /**
     * Worked mappings: null or "" becomes "en", which returns "en-us". "fr-FR" returns "fr-fr".
     * "pt-BR" drops its country part and returns "pt". A code without a country part, such as
     * "de", is returned as it is.
     */
    public String getLanguageCode() {
        String localizationCode = this.getLocalizationCode();

        if(localizationCode == null || localizationCode.length() == 0 ) {
            localizationCode = "en";
        }

        // Only the exact string "en" maps to "en-us"; "en-US" falls through to the last branch and
        // returns "en".
        if(localizationCode.equals("en")) {
            return "en-us";
        }
        else if (localizationCode.equals("fr-FR")) {
            return "fr-fr";
        }
        else if (localizationCode.equals("es-ES")) {
            return "es-es";
        }
        else {
            // lastIndexOf splits at the final hyphen, so "zh-Hant-TW" returns "zh-Hant".
            int countryStart = localizationCode.lastIndexOf('-');
            return countryStart < 0 ? localizationCode : localizationCode.substring(0, countryStart); // chops off the country code part, if any
        }
    }

    /**
     * Nine fields in a fixed order. The email field is always sent empty, and any field whose
     * value was never set carries null.
     */
    private List<CustomField> getCustomFields() {
        List<CustomField> customFields = new ArrayList<>();

        customFields.add(new CustomField(kCustomFieldId_Email, ""));
        customFields.add(new CustomField(kCustomFieldId_SupportId, this.getSupportID()));
        customFields.add(new CustomField(kCustomFieldId_PGID, this.getPgid()));

        customFields.add(new CustomField(kCustomFieldId_ClientVersion, this.getClientVersion()));
        customFields.add(new CustomField(kCustomFieldId_DconVersion, this.getDconVersion()));
        customFields.add(new CustomField(kCustomFieldId_DeviceType, this.getDeviceType()));
        customFields.add(new CustomField(kCustomFieldId_DeviceOS, this.getDeviceOS()));
        customFields.add(new CustomField(kCustomFieldId_IAPRev, this.getIapRev()));
        customFields.add(new CustomField(kCustomFieldId_Locale, this.getLocalizationName()));

        return customFields;
    }

    public void presentHelpCenter(String supportID, String iapReceipt) {
        if(!this.isInitialized) {
            return;
        }

        // Stored before the request config is built so that getCustomFields includes this call's
        // support id and receipt.
        this.setSupportID(supportID);
        this.setIapRev(iapReceipt);

        int contactUs = this.getContactUs();

        ArticleUiConfig.Builder viewArticleBuilder = ViewArticleActivity.builder();
        // The article screen shows a contact button only when ContactUs is exactly 2.
        viewArticleBuilder.withContactUsButtonVisible(contactUs == 2);
        UiConfig viewArticle = viewArticleBuilder.config();

        RequestUiConfig.Builder contactZendeskBuilder = RequestActivity.builder();
        contactZendeskBuilder.withCustomFields(this.getCustomFields());
        UiConfig contactZendeskConfig = contactZendeskBuilder.config();

        HelpCenterUiConfig.Builder helpCenterBuilder = HelpCenterActivity.builder();
        helpCenterBuilder.withContactUsButtonVisible(contactUs != 0);
        helpCenterBuilder.withShowConversationsMenuButton(contactUs != 0);
        // All three configs are passed together, so the article and request screens opened from
        // the help center use them.
        helpCenterBuilder.show(this.navRootActivity, viewArticle, contactZendeskConfig);

        // Native event logging runs right after show is requested, on the calling thread.
        logZendeskEvent();
    }

    public void checkAndShowTicketUpdates() {
        if (!this.isInitialized) {
            return;
        }

        // The callback arrives on a thread the SDK chooses, and both branches hand their work to
        // the GL thread, where the native methods run.
        Support.INSTANCE.provider().requestProvider().getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
            @Override
            public void onSuccess(RequestUpdates requestUpdates) {
                Cocos2dxHelper.runOnGLThread(() -> {
                // With updates, native code gets the impression-count and last-seen key names and
                // 3600; with none, the impression count stored under its key is reset.
                if(requestUpdates.hasUpdatedRequests()) {
                    handleZendeskTicketRequestUpdateWithImpressionCount_lastSeen_interval(kZendeskTicketUpdateImpressionCount, kZendeskTicketUpdateLastSeen, kNumberOfSecondsInHour);
                }
                else {
                    resetZendeskTicketUpdateImpressionCount(kZendeskTicketUpdateImpressionCount);
                }
                });
            }

            @Override
            public void onError(ErrorResponse errorResponse) { }
        });
    }
}
