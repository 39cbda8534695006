/*
 * Checks what EpisodeFBAppEventsJava puts in the app-events queue: the activation event, custom
 * events whose JSON object becomes string parameters, and purchases with amount and currency.
 * setUp flushes the queue, so every test reads its own events from index 0.
 */
package com.belmevik.android.fbappevents;

import static org.junit.Assert.assertEquals;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeFBAppEventsJavaTest {

    @Before
    public void setUp() {
        EpisodeFBAppEventsJava.flush();
    }

    @Test
    public void activateAppLogsTheActivation() {
        EpisodeFBAppEventsJava.activateApp();
        assertEquals(AppEventsLogger.EVENT_NAME_ACTIVATED_APP, AppEventsLogger.getQueuedEvents().get(0).name);
    }

    @Test
    public void logEventSendsTheJsonAsStringParameters() {
        EpisodeFBAppEventsJava.logEvent("level_up", "{\"level\":3,\"hard\":true}");
        // Text that is no JSON object drops the event.
        EpisodeFBAppEventsJava.logEvent("broken", "[1, 2]");
        List<AppEventsLogger.Event> events = AppEventsLogger.getQueuedEvents();
        assertEquals(1, events.size());
        assertEquals("level_up", events.get(0).name);
        // The number 3 and the boolean true both arrive as their string forms, and the broken
        // event added nothing to the queue.
        assertEquals("3", events.get(0).parameters.getString("level"));
        assertEquals("true", events.get(0).parameters.getString("hard"));
    }

    @Test
    public void logPurchaseLogsAmountAndCurrency() {
        EpisodeFBAppEventsJava.logPurchase(4.99, "EUR");
        AppEventsLogger.Event purchase = AppEventsLogger.getQueuedEvents().get(0);
        assertEquals(AppEventsLogger.EVENT_NAME_PURCHASED, purchase.name);
        // new BigDecimal(4.99) holds the double's exact binary value, and BigDecimal.equals also
        // compares scale, so the logged amount must be built from the double in the same way.
        assertEquals(new BigDecimal(4.99), purchase.valueToSum);
        assertEquals("EUR", purchase.parameters.getString(AppEventsLogger.EVENT_PARAM_CURRENCY));
    }
}
