/*
 * Checks that UnityAdsShim passes test mode and the game ID to UnityAds, answers whether a
 * placement is ready and shows placements. Each SDK event reaches the native side through the
 * shim's four callbacks, which NativeUnity shadows and records in a static list. tearDown clears
 * that list and the SDK's no-fill set.
 */
package com.drarovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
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
@Config(shadows = UnityAdsShimTest.NativeUnity.class)
public class UnityAdsShimTest {

    @Implements(UnityAdsShim.class)
    public static class NativeUnity {
        static final List<String> calls = new ArrayList<>();
        @Implementation protected void onUnityAdsStart(String placement) { calls.add("start " + placement); }
        @Implementation protected void onUnityAdsFinish(String placement, int state) { calls.add("finish " + placement + " " + state); }
        @Implementation protected void onUnityAdsError(int error, String message) { calls.add("error " + error + " " + message); }
        @Implementation protected void onUnityAdsReady(String placement) { calls.add("ready " + placement); }
    }

    @After
    public void tearDown() {
        UnityAds.noFill.clear();
        NativeUnity.calls.clear();
    }

    @Test
    public void placementsShowAndReportMappedStatesToNative() {
        UnityAds.noFill.add("p2");
        Robolectric.buildActivity(MainActivity.class).setup();
        UnityAdsShim shim = new UnityAdsShim();
        // Test mode is set before initialization, and UnityAds.isTestMode confirms that it was
        // passed on.
        shim.setTestMode(true);
        shim.initializeWithGameID("game");
        assertEquals("game", UnityAds.getGameId());
        assertTrue(UnityAds.isTestMode());
        assertTrue(shim.isReadyForPlacementId("p1"));
        // p2 is in noFill, so it is not ready even right after initialization.
        assertFalse(shim.isReadyForPlacementId("p2"));

        shim.showWithPlacementId("p1");
        // p2 is shown even though it is not ready; the result is an error report, not an
        // exception.
        shim.showWithPlacementId("p2");
        shadowOf(Looper.getMainLooper()).idle();
        // All reports arrive after idle in the order of the calls: p1's start, finish and refill,
        // then error 8 for p2, unlike the order in PGUnityAdsVideoAd_AndroidImplTest.
        assertEquals(Arrays.asList("start p1", "finish p1 1", "ready p1", "error 8 Placement p2 is not ready"), NativeUnity.calls);
    }
}
