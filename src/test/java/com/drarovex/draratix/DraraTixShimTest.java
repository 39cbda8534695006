/*
 * Checks that DraraTixShim and DraraTixPlacementShim take a DraraTix placement through initialize,
 * load and show, and report each event to native with the same shim object the test was given. Two
 * shadows replace the native methods: NativeShim records initialization, and NativeListener
 * records each listener event and the shim it named into the static lists calls and shims. An
 * activity must be set up first, and the main looper idled after loadAd and showAd so the posted
 * callbacks run. Placement.noFill makes a placement id load without fill.
 */
package com.drarovex.draratix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.placement.Placement;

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
@Config(shadows = {DraraTixShimTest.NativeShim.class, DraraTixShimTest.NativeListener.class})
public class DraraTixShimTest {

    static final List<String> calls = new ArrayList<>();
    // Filled together with calls by record, but the initialize entry names no shim, so a full run
    // has one more call than shims.
    static final List<DraraTixPlacementShim> shims = new ArrayList<>();

    @Implements(DraraTixShim.class)
    public static class NativeShim {
        @Implementation protected static void _onInitializeWithSuccess(boolean initialized) { calls.add("initialized " + initialized); }
    }

    @Implements(DraraTixPlacementListenerShim.class)
    public static class NativeListener {
        /**
         * An instance method, because the listener shadow stands in for each
         * DraraTixPlacementListenerShim object.
         */
        private void record(String call, DraraTixPlacementShim shim) { calls.add(call); shims.add(shim); }
        @Implementation protected void _onAdStarted(DraraTixPlacementShim shim) { record("started", shim); }
        @Implementation protected void _onAdClosed(DraraTixPlacementShim shim, boolean finished) { record("closed " + finished, shim); }
        @Implementation protected void _onAdDisplayError(DraraTixPlacementShim shim, int error) { record("displayError " + error, shim); }
        @Implementation protected void _onAdAvailable(DraraTixPlacementShim shim) { record("available", shim); }
        @Implementation protected void _onAdNotAvailable(DraraTixPlacementShim shim) { record("notAvailable", shim); }
        @Implementation protected void _onAdRewarded(DraraTixPlacementShim shim, String name, int quantity) { record("rewarded " + name + " " + quantity, shim); }
    }

    @After
    public void tearDown() {
        // The fill set and both recorder lists are static and would otherwise leak into the next
        // test.
        Placement.noFill.clear();
        calls.clear();
        shims.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initializesAndPlaysAPlacementReportingItsShimToNative() {
        Robolectric.buildActivity(MainActivity.class).setup();
        DraraTixShim.initialize("dist", "user");
        DraraTixPlacementShim placement = DraraTixShim.getPlacement("p1");
        placement.setPlacementListener(new DraraTixPlacementListenerShim());
        placement.loadAd();
        idle();
        assertEquals("dist", DraraTix.INSTANCE.getDistributorId());
        assertTrue(placement.isAdAvailable());

        placement.showAd();
        idle();
        // Showing uses up the loaded ad, so it stays unavailable until loadAd is called again.
        assertFalse(placement.isAdAvailable());
        assertEquals(Arrays.asList("initialized true", "available", "started", "rewarded p1 1", "closed true"), calls);
        // Four entries for the four listener events; "initialized true" comes from NativeShim and
        // adds no shim.
        assertEquals(Arrays.asList(placement, placement, placement, placement), shims);
    }

    @Test
    public void anUnfilledPlacementReportsNoFillWhenShown() {
        Placement.noFill.add("p2");
        Robolectric.buildActivity(MainActivity.class).setup();
        DraraTixPlacementShim placement = DraraTixShim.getPlacement("p2");
        placement.setPlacementListener(new DraraTixPlacementListenerShim());
        placement.loadAd();
        idle();
        placement.showAd();
        idle();
        // Without fill, showAd reports a display error with code 0 instead of started or closed.
        // There is no initialize entry because this test never calls initialize.
        assertEquals(Arrays.asList("notAvailable", "displayError 0"), calls);
    }
}
