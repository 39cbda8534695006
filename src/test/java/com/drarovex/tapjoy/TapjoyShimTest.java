package com.drarovex.tapjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
@Config(shadows = {TapjoyShimTest.NativeShim.class, TapjoyShimTest.NativeListener.class})
public class TapjoyShimTest {

    static final List<String> calls = new ArrayList<>();

    @Implements(TapjoyShim.class)
    public static class NativeShim {
        @Implementation protected static void nativePostNotification(String notification) { calls.add(notification); }
    }

    @Implements(TapjoyEventListenerShim.class)
    public static class NativeListener {
        @Implementation protected void onVideoStart() { calls.add("videoStart"); }
        @Implementation protected void onVideoComplete() { calls.add("videoComplete"); }
        @Implementation protected void onRequestSuccess(TJPlacement placement) { calls.add("requested " + placement.getName()); }
        @Implementation protected void onRequestFailure(TJPlacement placement, TJError error) { calls.add("requestFailed " + placement.getName()); }
        @Implementation protected void onContentReady(TJPlacement placement) { calls.add("ready " + placement.getName()); }
        @Implementation protected void onContentShow(TJPlacement placement) { calls.add("show " + placement.getName()); }
        @Implementation protected void onContentDismiss(TJPlacement placement) { calls.add("dismiss " + placement.getName()); }
    }

    @After
    public void tearDown() {
        Tapjoy.connectFails = false;
        TJPlacement.noFill.clear();
        calls.clear();
    }

    @Test
    public void connectReportsItsOutcomeToNative() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TapjoyShim.connect("key", Collections.singletonMap("TJC_OPTION_ENABLE_LOGGING", "true"));
        Tapjoy.connectFails = true;
        TapjoyShim.connect("key", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("key", Tapjoy.getSdkKey());
        assertEquals(Arrays.asList("TJC_Connect_Success", "TJC_Connect_Failed"), calls);
    }

    @Test
    public void placementAndVideoEventsReachTheNativeListener() {
        TJPlacement.noFill.add("p2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TapjoyEventListenerShim listener = new TapjoyEventListenerShim();
        TapjoyShim.setVideoListener(listener);
        TJPlacement placement = new TJPlacement(activity, "p1", listener);
        placement.requestContent();
        new TJPlacement(activity, "p2", listener).requestContent();
        shadowOf(Looper.getMainLooper()).idle();
        placement.showContent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("requested p1", "ready p1", "requestFailed p2", "show p1", "videoStart",
                "videoComplete", "dismiss p1"), calls);
    }
}
