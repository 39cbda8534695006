package com.drarovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyZone;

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
@Config(shadows = AdColonyShimTest.NativeListener.class)
public class AdColonyShimTest {

    @Implements(AndroidAdColonyInterstitialListener.class)
    public static class NativeListener {
        static final List<String> calls = new ArrayList<>();
        static AdColonyInterstitial filled;
        @Implementation protected void onRequestFilled(AdColonyInterstitial ad) { filled = ad; calls.add("filled " + ad.getZoneID()); }
        @Implementation protected void onRequestNotFilled(AdColonyZone zone) { calls.add("notFilled " + zone.getZoneID()); }
        @Implementation protected void onOpened(AdColonyInterstitial ad) { calls.add("opened " + ad.getZoneID()); }
        @Implementation protected void onClosed(AdColonyInterstitial ad) { calls.add("closed " + ad.getZoneID()); }
    }

    @After
    public void tearDown() {
        AdColony.noFill.clear();
        NativeListener.calls.clear();
    }

    @Test
    public void configuredZonesFillAndPlayThroughTheNativeListener() {
        AdColony.noFill.add("z2");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AdColonyShim.configure(activity, new AdColonyAppOptions(), "app", new ArrayList<>(Arrays.asList("z1", "z2"))));
        assertEquals("app", AdColony.getAppId());

        AndroidAdColonyInterstitialListener listener = new AndroidAdColonyInterstitialListener();
        AdColonyShim.requestInterstitial("z1", listener);
        AdColonyShim.requestInterstitial("z2", listener);
        shadowOf(Looper.getMainLooper()).idle();
        NativeListener.filled.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("filled z1", "notFilled z2", "opened z1", "closed z1"), NativeListener.calls);
    }
}
