// Stand-in for the Facebook SDK's AppEventsLogger: events (activation, named events with their
// parameters, purchases) go into the app's event queue, which flush empties (there is no server
// to send them to).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";

    /** One queued event: its name, value to sum (purchases) and parameters. */
    public static final class Event {
        public final String name;
        public final BigDecimal valueToSum;
        public final Bundle parameters;

        Event(String name, BigDecimal valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    private static final List<Event> sQueue = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only queues the activation event here. The Facebook SDK's activateApp also starts tracking
     * the app's sessions.
     */
    public static void activateApp(Application application) {
        queue(new Event(EVENT_NAME_ACTIVATED_APP, null, new Bundle()));
    }

    public void logEvent(String eventName, Bundle parameters) {
        queue(new Event(eventName, null, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString(EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        queue(new Event(EVENT_NAME_PURCHASED, purchaseAmount, parameters));
    }

    public void flush() {
        synchronized (sQueue) {
            sQueue.clear();
        }
    }

    /** The events logged and not yet flushed, oldest first. */
    public static List<Event> getQueuedEvents() {
        synchronized (sQueue) {
            return new ArrayList<>(sQueue);
        }
    }

    /**
     * Events stay queued until flush here, while the Facebook SDK also flushes on its own after a
     * set count or time.
     */
    private static void queue(Event event) {
        synchronized (sQueue) {
            sQueue.add(event);
        }
    }
}
