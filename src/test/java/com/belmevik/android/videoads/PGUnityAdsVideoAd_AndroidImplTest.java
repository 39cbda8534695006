/*
 * Tests PGUnityAdsVideoAd_AndroidImpl directly on its own Robolectric runner rather than through
 * VideoAdTest. NativeUnityAds shadows its four native callbacks and records each one as a string
 * in a static list, which tearDown clears together with the SDK's no-fill set. The test
 * initializes with a game ID and test mode, shows a filled and an unfilled placement, and then
 * idles the main looper to get the reports.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PGUnityAdsVideoAd_AndroidImplTest.NativeUnityAds.class)
public class PGUnityAdsVideoAd_AndroidImplTest {

    @Implements(PGUnityAdsVideoAd_AndroidImpl.class)
    public static class NativeUnityAds {
        /**
         * Static, so tearDown has to clear it or one test's reports would leak into the next.
         */
        static final List<String> calls = new ArrayList<>();
        @Implementation protected void nativeOnUnityAdsReady(String placement) { calls.add("ready " + placement); }
        @Implementation protected void nativeOnUnityAdsStart(String placement) { calls.add("start " + placement); }
        @Implementation protected void nativeOnUnityAdsFinish(String placement, int finishState) { calls.add("finish " + placement + " " + finishState); }
        @Implementation protected void nativeOnUnityAdsError(String message) { calls.add("error " + message); }
    }

    @After
    public void tearDown() {
        UnityAds.noFill.clear();
        NativeUnityAds.calls.clear();
    }

    @Test
    public void placementsShowAndReportToNative() {
        UnityAds.noFill.add("p2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PGUnityAdsVideoAd_AndroidImpl unity = new PGUnityAdsVideoAd_AndroidImpl();
        // The third argument turns on test mode; the game ID is handed to UnityAds, as the next
        // line checks.
        unity.initializeWithGameID(activity, "game", true);
        assertEquals("game", UnityAds.getGameId());
        // p1 is not in noFill, so it is ready right after initialization.
        assertTrue(unity.isReady("p1"));

        // Both shows happen before the looper runs, so any work either one posts is still waiting
        // when the second call is made.
        unity.show(activity, "p1");
        unity.show(activity, "p2");
        shadowOf(Looper.getMainLooper()).idle();
        // The p2 error is first even though p1 was shown first, so it is reported synchronously
        // inside show, while p1's start, finish and refill are posted and arrive only on idle.
        assertEquals(Arrays.asList("error Ads not ready when they should be!", "start p1", "finish p1 1", "ready p1"), NativeUnityAds.calls);
    }
}
