/*
 * Checks that VungleSDKShim passes Vungle load and play outcomes to its native callbacks. The
 * NativeVungle shadow replaces each of those callbacks with a recorder that appends a readable
 * line to a shared list. Vungle.noFill picks the placement ids that fail to load, and
 * Vungle.showFails picks the ones that fail to play. The main looper must be idled after loads and
 * plays, or no callback will have been recorded yet.
 */
package com.drarovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VungleSDKShimTest.NativeVungle.class)
public class VungleSDKShimTest {

    @Implements(VungleSDKShim.class)
    public static class NativeVungle {
        /**
         * Shared by every test and cleared in tearDown; entries appear in the order the callbacks
         * arrived.
         */
        static final List<String> calls = new ArrayList<>();
        @Implementation protected static void _onAdStart(String id) { calls.add("start " + id); }
        @Implementation protected static void _onAdEnd(boolean viewed, String id) { calls.add("end " + viewed + " " + id); }
        @Implementation protected static void _onAdFinishLoadWithSuccess(boolean success, String id) { calls.add("loaded " + success + " " + id); }
        @Implementation protected static void _onAdPlayError(String id, String error) { calls.add("error " + id + " " + error); }
    }

    @After
    public void tearDown() {
        // Both failure sets are static, so "p2" or "p3" left in them would make a later test's
        // placements fail.
        Vungle.noFill.clear();
        Vungle.showFails.clear();
        NativeVungle.calls.clear();
    }

    @Test
    public void placementsLoadAndPlayToNative() {
        Vungle.noFill.add("p2");
        Vungle.showFails.add("p3");
        VungleSDKShim.init("app");
        assertEquals("app", Vungle.getAppId());
        VungleSDKShim.loadAd("p1");
        VungleSDKShim.loadAd("p2");
        VungleSDKShim.loadAd("p3");
        // Load results arrive as posted main-looper work, so without idling no "loaded" entry
        // would exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VungleSDKShim.canPlayAd("p1"));

        VungleSDKShim.playAd("p1");
        VungleSDKShim.playAd("p3");
        shadowOf(Looper.getMainLooper()).idle();
        // p2 is never played, and p3 loads but is in showFails, so playing it gives only an error
        // entry and no start or end entries.
        assertEquals(Arrays.asList("loaded true p1", "loaded false p2", "loaded true p3", "start p1", "end true p1",
                "error p3 Could not play the ad for p3"), NativeVungle.calls);
    }
}
