/*
 * A Robolectric test of how AppLovinManager starts the ads SDK, with the shadow supplying consent
 * and a user ID in place of the native calls. It creates a Cocos2dxActivity, calls
 * getSdkInitialized and records the SDK's initialization count, then drains the main looper.
 * Afterwards it checks that the future is done and that no further initialization took place. It
 * also checks the privacy flags, user ID, debugger setting, SDK key and mediation provider that
 * were applied.
 */
package com.belmevik.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppLovinManagerTest.ShadowAppLovinManager.class)
public class AppLovinManagerTest {

    /** The native side's answers: consent given, and its user id. */
    @Implements(AppLovinManager.class)
    public static class ShadowAppLovinManager {
        @Implementation protected static boolean getHasUserDataConsent() { return true; }
        @Implementation protected static String getUserIdentifier() { return "user-7"; }
    }

    @Test
    public void startsOnceWithConsentDoNotSellAndTheNativeUserId() {
        Activity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        AppLovinManager.INSTANCE.getSdkInitialized();
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // Recorded before the looper is drained, so the equality check afterwards shows the queued
        // work did not initialize the SDK a second time.
        int initializations = sdk.getInitializations();
        // Runs every task posted to the main looper, which Robolectric otherwise leaves queued
        // until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppLovinManager.INSTANCE.getSdkInitialized().isDone());
        assertEquals(initializations, AppLovinSdk.getInstance(activity).getInitializations());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        // The shadow supplies only consent, so do-not-sell being true must come from the manager's
        // own setup.
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
        assertEquals("user-7", sdk.getSettings().getUserIdentifier());
        assertFalse(sdk.getSettings().isCreativeDebuggerEnabled());
        assertEquals(activity.getString(com.belmevik.android.catalog.R.string.applovin_sdk_key), sdk.getSdkKey());
        assertEquals("max", sdk.getMediationProvider());
    }
}
