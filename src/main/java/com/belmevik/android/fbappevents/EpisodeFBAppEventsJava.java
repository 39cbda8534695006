/*
 * Static helpers that forward analytics to the Facebook App Events SDK. A single AppEventsLogger
 * is created lazily from the Cocos2dx activity context on first use. flush, logEvent and
 * logPurchase all share that logger. Event parameters arrive as a JSON object string and are
 * turned into a Bundle of string values before they are logged.
 */
package com.belmevik.android.fbappevents;

import android.os.Bundle;

import com.belmevik.android.app.MainApplication;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeFBAppEventsJava {

    private static AppEventsLogger _eventLoggerInstance = null;

    public static void activateApp() {
        AppEventsLogger.activateApp(MainApplication.get());
    }

    public static void createEventLoggerInstance() {
        // Replaces any existing logger, so calling this directly discards the shared instance.
        _eventLoggerInstance = AppEventsLogger.newLogger(Cocos2dxActivity.getContext());
    }

    public static void enableAppDebugLogs() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    public static void flush() {
        AppEventsLogger eventLoggerInstance = getEventLoggerInstance();
        eventLoggerInstance.flush();
    }

    public static AppEventsLogger getEventLoggerInstance() {
        // Lazy creation means the Cocos2dx context must be available before the first logging
        // call.
        if (_eventLoggerInstance == null) {
            createEventLoggerInstance();
        }

        return _eventLoggerInstance;
    }

    /**
     * Returns null, after printing the stack trace, when data is not a valid JSON object.
     */
    public static Bundle jsonStringToBundle(String data) {
        Bundle bundle = null;
        try {
            JSONObject jObject = toJsonObject(data);
            bundle = jsonToBundle(jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public static Bundle jsonToBundle(JSONObject jObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<?> keysItr = jObject.keys();
        while (keysItr.hasNext()) {
            // Every value is read with getString, so numbers and booleans end up in the Bundle as
            // text.
            String key = (String) keysItr.next();
            String value = jObject.getString(key);
            bundle.putString(key, value);
        }
        return bundle;
    }

    public static void logEvent(final String eventName, final String parameters) {
        Bundle params = jsonStringToBundle(parameters);

        // An unparsable parameter string drops the event instead of logging it without parameters.
        if (params != null) {
            AppEventsLogger eventLogger = getEventLoggerInstance();
            eventLogger.logEvent(eventName, params);
        }
    }

    public static void logPurchase(final double amount, final String currencyCode) {
        AppEventsLogger eventLogger = getEventLoggerInstance();
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        Currency currency = Currency.getInstance(currencyCode);
        // new BigDecimal(double) keeps the exact binary value, so 0.99 becomes
        // 0.98999999999999999111821580299874767661094665527343750.
        eventLogger.logPurchase(new BigDecimal(amount), currency);
    }

    public static void setLogAppEvents(boolean val) {
        FacebookSdk.setAutoLogAppEventsEnabled(val);
    }

    public static JSONObject toJsonObject(String data) throws JSONException {
        return new JSONObject(data);
    }
}
