/*
 * Checks that GADInterstitial loads its ad unit, reports a failed load with its error code, shows
 * a loaded ad only once and forwards the open and close events. NativeInterstitial shadows the
 * four native callbacks and records them in a static list, which tearDown clears together with the
 * SDK's no-fill set. Both units load before the main looper runs, so all reports arrive on idle in
 * the order the calls were made.
 */
package com.drarovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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
@Config(shadows = GADInterstitialTest.NativeInterstitial.class)
public class GADInterstitialTest {

    @Implements(GADInterstitial.class)
    public static class NativeInterstitial {
        /**
         * Static, so tearDown clears it after each test.
         */
        static final List<String> calls = new ArrayList<>();
        @Implementation protected void onAdInterstitialLoaded() { calls.add("loaded"); }
        @Implementation protected void onAdFailedToLoad(int code) { calls.add("failed " + code); }
        @Implementation protected void onAdOpened() { calls.add("opened"); }
        @Implementation protected void onAdClosed() { calls.add("closed"); }
    }

    @After
    public void tearDown() {
        InterstitialAd.noFill.clear();
        NativeInterstitial.calls.clear();
    }

    @Test
    public void loadsShowsOnceAndReportsToNative() {
        InterstitialAd.noFill.add("u2");
        // MainActivity is running before any interstitial is created or loaded.
        Robolectric.buildActivity(MainActivity.class).setup();
        GADInterstitial interstitial = new GADInterstitial();
        interstitial.setAdUnitId("u1");
        interstitial.loadRequest(new AdRequest.Builder().build());
        GADInterstitial unfilled = new GADInterstitial();
        unfilled.setAdUnitId("u2");
        // u2 is in noFill, so its load fails; the failure is reported as code 3.
        unfilled.loadRequest(new AdRequest.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isReady());
        assertEquals("u1", interstitial.getAdUnitId());

        interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();
        // After one show the interstitial counts as used and is no longer ready, so a second show
        // would need a new load.
        assertTrue(interstitial.hasBeenUsed());
        assertFalse(interstitial.isReady());
        // One list holds reports from both objects: the fill for u1, the failure for u2, then the
        // open and close from showing u1.
        assertEquals(Arrays.asList("loaded", "failed 3", "opened", "closed"), NativeInterstitial.calls);
    }
}
