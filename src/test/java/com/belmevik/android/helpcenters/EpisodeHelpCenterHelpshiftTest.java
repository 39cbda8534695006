/*
 * Checks EpisodeHelpCenterHelpshift_Java, which is set up from a JSON properties string. It
 * initializes only when enabled and readable, opens the Helpshift FAQ screen with a config map
 * built from the properties and the revenue, and reports ticket updates through two ticket
 * methods. A shadow replaces those methods and records the thread name with each call, so the test
 * can require them to run on the GL thread.
 */
package com.belmevik.android.helpcenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.helpshift.Helpshift;
import com.helpshift.HelpshiftFAQsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeHelpCenterHelpshiftTest.ShadowHelpshift.class)
public class EpisodeHelpCenterHelpshiftTest {

    @Implements(EpisodeHelpCenterHelpshift_Java.class)
    public static class ShadowHelpshift {
        /**
         * Static, so every help center made in a test records into the one list the test reads;
         * cleared in setUp.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void handleHelpshiftTicketRequestUpdateWithImpressionCount_lastSeen_interval(String countKey, String lastSeenKey, int interval) {
            // The thread name leads each entry so that the assertions can require GLThread.
            calls.add(Thread.currentThread().getName() + " update " + countKey + " " + lastSeenKey + " " + interval);
        }

        @Implementation
        protected void resetHelpshiftTicketUpdateImpressionCount(String countKey) {
            calls.add(Thread.currentThread().getName() + " reset " + countKey);
        }
    }

    /**
     * These properties are enabled and carry the PGID and LocalizationCode that the metadata
     * checks read; they give no DeviceOS, and that metadata entry is null.
     */
    private static final String PROPERTIES = "{\"EnableHelpCenterSDK\":\"true\",\"PGID\":\"pg-7\","
            + "\"ClientVersion\":\"1.2\",\"LocalizationCode\":\"fr-FR\"}";

    private Activity activity;

    @Before
    public void setUp() {
        ShadowHelpshift.calls.clear();
        // The test reads the help center's started screens from this activity's shadow.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @Test
    public void setupFromJSONInstallsOnlyWhenEnabledAndValid() {
        assertTrue(new EpisodeHelpCenterHelpshift_Java(PROPERTIES).isInitialized());

        // Neither a non-true flag nor malformed JSON throws from the constructor; both leave the
        // help center uninitialized, and presenting it then starts nothing.
        EpisodeHelpCenterHelpshift_Java disabled = new EpisodeHelpCenterHelpshift_Java("{\"EnableHelpCenterSDK\":\"no\"}");
        EpisodeHelpCenterHelpshift_Java broken = new EpisodeHelpCenterHelpshift_Java("{not json");
        assertFalse(disabled.isInitialized());
        assertFalse(broken.isInitialized());
        disabled.presentHelpCenter("s-1", "0");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void presentHelpCenterOffersContactUsByRevenue() {
        EpisodeHelpCenterHelpshift_Java helpCenter = new EpisodeHelpCenterHelpshift_Java(PROPERTIES);

        helpCenter.presentHelpCenter("s-1", "0");
        Intent free = shadowOf(activity).getNextStartedActivity();
        // "0" gives AFTER_VIEWING_FAQS while "0.00", equal as a number, gives ALWAYS, so the
        // choice follows the revenue text rather than its numeric value.
        helpCenter.presentHelpCenter("s-1", "0.00");
        Intent paying = shadowOf(activity).getNextStartedActivity();

        assertEquals(HelpshiftFAQsActivity.class.getName(), free.getComponent().getClassName());
        // The FAQ screen gets its options as one serializable map under config, with
        // customMetadata and cifs maps nested inside it.
        Map<String, Object> config = (Map<String, Object>) free.getSerializableExtra("config");
        assertEquals("AFTER_VIEWING_FAQS", config.get("enableContactUs"));
        Map<String, String> metadata = (Map<String, String>) config.get("customMetadata");
        assertEquals("s-1", metadata.get("support_id"));
        assertEquals("pg-7", metadata.get("PGID"));
        assertEquals("fr-FR", metadata.get("LocalizationCode"));
        assertNull(metadata.get("DeviceOS"));
        // The PGID also appears as the value of the pgid entry under cifs.
        assertEquals("pg-7", ((Map<String, Map<String, String>>) config.get("cifs")).get("pgid").get("value"));
        assertEquals("ALWAYS", ((Map<String, Object>) paying.getSerializableExtra("config")).get("enableContactUs"));
    }

    @Test
    public void checkAndShowTicketUpdatesReachesTheTicketNativesOnTheGLThread() throws Exception {
        EpisodeHelpCenterHelpshift_Java helpCenter = new EpisodeHelpCenterHelpshift_Java(PROPERTIES);

        // With no reply, the first check resets the impression count; after Helpshift.addReply,
        // the second reports an update with the count key, the last-seen key and interval 3600,
        // both on GLThread.
        helpCenter.checkAndShowTicketUpdates();
        waitForGLThread();
        Helpshift.addReply();
        helpCenter.checkAndShowTicketUpdates();
        waitForGLThread();

        assertEquals(List.of("GLThread reset HelpshiftTicketUpdateImpressionCount",
                "GLThread update HelpshiftTicketUpdateImpressionCount HelpshiftTicketUpdateLastSeen 3600"),
                ShadowHelpshift.calls);
    }

    private static void waitForGLThread() throws InterruptedException {
        // Idling the main looper first lets anything it posts reach the GL queue; the latch then
        // queued behind that work must count down within 5 s, or the assert fails rather than
        // hanging.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
