/*
 * Checks EpisodeHelpCenterZendeskJava, which is set up from a JSON properties string. It gives
 * Zendesk and Support the account URL, an anonymous identity and a locale, and it opens the
 * Zendesk help center with a contact-us level and ticket custom fields. It also reports ticket
 * updates on the GL thread and maps localization codes to language codes. A shadow replaces the
 * event-log and ticket methods and records each call. When the SDK flag is off, nothing opens and
 * nothing is reported.
 */
package com.belmevik.android.helpcenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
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

import zendesk.commonui.UiConfig;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.CustomField;
import zendesk.support.Support;
import zendesk.support.guide.ArticleUiConfig;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.HelpCenterUiConfig;
import zendesk.support.request.RequestUiConfig;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeHelpCenterZendeskTest.ShadowZendesk.class)
public class EpisodeHelpCenterZendeskTest {

    @Implements(EpisodeHelpCenterZendeskJava.class)
    public static class ShadowZendesk {
        /**
         * Static and cleared in setUp; every help center made in a test records into this list.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void logZendeskEvent() {
            calls.add("log");
        }

        @Implementation
        protected void handleZendeskTicketRequestUpdateWithImpressionCount_lastSeen_interval(String countKey, String lastSeenKey, int interval) {
            calls.add(Thread.currentThread().getName() + " update " + countKey + " " + lastSeenKey + " " + interval);
        }

        @Implementation
        protected void resetZendeskTicketUpdateImpressionCount(String countKey) {
            calls.add(Thread.currentThread().getName() + " reset " + countKey);
        }
    }

    /**
     * The SDK flag is in capitals and still counts as on. ContactUs is a %d placeholder that
     * String.format fills with the contact-us level 0, 1 or 2. PGID, DeviceOS and LocalizationName
     * feed the identity, locale and custom fields checked below.
     */
    private static final String PROPERTIES = "{\"UseSDKInsteadOfWebviewForZendesk\":\"TRUE\","
            + "\"SubdomainURL\":\"https://support.example\",\"ApplicationID\":\"app\",\"ClientID\":\"client\","
            + "\"PGID\":\"pg-7\",\"DeviceOS\":\"Android 15\",\"LocalizationName\":\"English\",\"ContactUs\":\"%d\"}";

    private Activity activity;

    @Before
    public void setUp() {
        ShadowZendesk.calls.clear();
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @Test
    public void setupGivesZendeskTheAccountIdentityAndLanguage() {
        // Building the object is enough here, as all the setup checked below happens in its
        // constructor.
        new EpisodeHelpCenterZendeskJava(String.format(PROPERTIES, 1));

        assertEquals("https://support.example", Zendesk.INSTANCE.getZendeskUrl());
        assertEquals("pg-7", ((AnonymousIdentity) Zendesk.INSTANCE.getIdentity()).getNameIdentifier());
        // LocalizationName English gives the help center a locale of language en and country US.
        assertEquals("en", Support.INSTANCE.getHelpCenterLocaleOverride().getLanguage());
        assertEquals("US", Support.INSTANCE.getHelpCenterLocaleOverride().getCountry());
    }

    @Test
    public void presentHelpCenterShowsTheContactUsLevelAndCustomFields() {
        for (int level = 0; level <= 2; level++) {
            // Each level gets a new help center and one started screen, read back at once so that
            // the next iteration starts from an empty queue.
            new EpisodeHelpCenterZendeskJava(String.format(PROPERTIES, level)).presentHelpCenter("s-1", "9.99");
            Intent shown = shadowOf(activity).getNextStartedActivity();
            assertEquals(HelpCenterActivity.class.getName(), shown.getComponent().getClassName());

            HelpCenterUiConfig helpCenter = (HelpCenterUiConfig) shown.getSerializableExtra("config");
            @SuppressWarnings("unchecked")
            List<UiConfig> screens = (List<UiConfig>) shown.getSerializableExtra("childConfigs");
            // Level 0 hides the contact-us button and the conversations menu, and level 1 shows
            // both; of the three levels, only level 2 also shows contact us on the article screen,
            // the first child config.
            assertEquals(level != 0, helpCenter.isContactUsButtonVisible());
            assertEquals(level != 0, helpCenter.isShowConversationsMenuButton());
            assertEquals(level == 2, ((ArticleUiConfig) screens.get(0)).isContactUsButtonVisible());

            List<String> fields = new ArrayList<>();
            for (CustomField field : ((RequestUiConfig) screens.get(1)).getCustomFields()) {
                fields.add(field.getId() + "=" + field.getValue());
            }
            // The request screen, the second child config, carries the fields in this order: the
            // first one with an empty value rather than null, then the support ID, the PGID, three
            // unset fields, DeviceOS, the revenue text 9.99 and the localization name.
            assertEquals(List.of("23804423=", "23793987=s-1", "360041084134=pg-7", "360000723174=null",
                    "360000764793=null", "23873898=null", "360045211513=Android 15", "360000764773=9.99",
                    "54031907=English"), fields);
        }
        // logZendeskEvent ran once for each of the three help centers shown.
        assertEquals(List.of("log", "log", "log"), ShadowZendesk.calls);
    }

    @Test
    public void presentHelpCenterAndTicketUpdatesDoNothingWithoutTheSDK() throws Exception {
        // With the flag false, no screen starts, and even after the GL thread is drained nothing
        // reaches the shadow.
        EpisodeHelpCenterZendeskJava webview = new EpisodeHelpCenterZendeskJava("{\"UseSDKInsteadOfWebviewForZendesk\":\"false\"}");
        webview.presentHelpCenter("s-1", "0");
        webview.checkAndShowTicketUpdates();
        waitForGLThread();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowZendesk.calls.isEmpty());
    }

    @Test
    public void ticketUpdatesReachTheTicketNativesOnTheGLThread() throws Exception {
        EpisodeHelpCenterZendeskJava helpCenter = new EpisodeHelpCenterZendeskJava(String.format(PROPERTIES, 1));

        // The order matches Helpshift's: with no reply the count is reset, and after a reply is
        // added to request-1 the next check reports an update with interval 3600, both on
        // GLThread.
        helpCenter.checkAndShowTicketUpdates();
        waitForGLThread();
        Support.INSTANCE.provider().requestProvider().addReply("request-1");
        helpCenter.checkAndShowTicketUpdates();
        waitForGLThread();

        assertEquals(List.of("GLThread reset ZendeskTicketUpdateImpressionCount",
                "GLThread update ZendeskTicketUpdateImpressionCount ZendeskTicketUpdateLastSeen 3600"),
                ShadowZendesk.calls);
    }

    @Test
    public void getLanguageCodeMapsTheLocalizationCode() {
        // With no LocalizationCode the result is en-us; fr-FR and es-ES come back lowercased,
        // pt-BR becomes just pt, and a bare de passes through unchanged.
        EpisodeHelpCenterZendeskJava helpCenter = new EpisodeHelpCenterZendeskJava("{}");
        assertEquals("en-us", helpCenter.getLanguageCode());
        helpCenter.setLocalizationCode("fr-FR");
        assertEquals("fr-fr", helpCenter.getLanguageCode());
        helpCenter.setLocalizationCode("es-ES");
        assertEquals("es-es", helpCenter.getLanguageCode());
        helpCenter.setLocalizationCode("pt-BR");
        assertEquals("pt", helpCenter.getLanguageCode());
        helpCenter.setLocalizationCode("de");
        assertEquals("de", helpCenter.getLanguageCode());
    }

    private static void waitForGLThread() throws InterruptedException {
        // Runs the main looper first, then queues a latch on the GL thread behind any work posted
        // there; the 5 s timeout fails the assert instead of hanging.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }
}
