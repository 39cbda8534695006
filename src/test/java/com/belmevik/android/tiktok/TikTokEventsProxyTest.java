/*
 * Checks that initialising the TikTok events proxy, once a MainActivity exists, configures the SDK
 * with the app's access token from resources, the package name as app ID, a fixed TikTok app ID,
 * automatic in-app purchase tracking and limited data use.
 */
package com.belmevik.android.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;
import com.tiktok.TikTokBusinessSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TikTokEventsProxyTest {

    @Test
    public void startsWithTheAppsIds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TikTokEventsProxy.initializeTikTokEventsSDK();
        // Idling runs any initialisation work posted to the main thread before the config is read.
        shadowOf(Looper.getMainLooper()).idle();

        TikTokBusinessSdk.TTConfig config = TikTokBusinessSdk.getConfig();
        assertEquals(activity.getString(R.string.TikTokEventsAccessToken), config.getAccessToken());
        assertEquals("com.belmevik.android.catalog", config.getAppId());
        assertEquals("YOUR_TIKTOK_APP_ID", config.getTTAppId());
        // Both flags must be on at once.
        assertTrue(config.isAutoIapTrack() && config.isLimitedDataUse());
    }
}
