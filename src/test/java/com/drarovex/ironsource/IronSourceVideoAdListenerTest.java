package com.drarovex.ironsource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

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
@Config(shadows = IronSourceVideoAdListenerTest.NativeListener.class)
public class IronSourceVideoAdListenerTest {

    @Implements(IronSourceVideoAdListener.class)
    public static class NativeListener {
        static final List<String> calls = new ArrayList<>();
        @Implementation protected void onRewardedVideoAdOpened(String id) { calls.add("opened " + id); }
        @Implementation protected void onRewardedVideoAdClosed(String id) { calls.add("closed " + id); }
        @Implementation protected void onRewardedVideoAvailabilityChanged(String id, boolean available) { calls.add("available " + id + " " + available); }
        @Implementation protected void onRewardedVideoAdShowFailed(String id, IronSourceError error) { calls.add("showFailed " + id); }
        @Implementation protected void onRewardedVideoAdRewarded(String id, Placement placement) { calls.add("rewarded " + id); }
    }

    @After
    public void tearDown() {
        IronSource.noFill.clear();
        IronSource.showFails.clear();
        NativeListener.calls.clear();
    }

    @Test
    public void demandOnlyRewardedVideoReachesTheNativeListener() {
        IronSource.noFill.add("i2");
        IronSource.showFails.add("i3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSourceHelper.initISDemandOnlyRewardedVideo(activity, "key");
        assertEquals("key", IronSource.getAppKey());
        assertEquals(Collections.singletonList(IronSource.AD_UNIT.REWARDED_VIDEO), IronSource.getAdUnits());

        IronSource.setISDemandOnlyRewardedVideoListener(new IronSourceVideoAdListener());
        IronSource.loadISDemandOnlyRewardedVideo("i1");
        IronSource.loadISDemandOnlyRewardedVideo("i2");
        IronSource.loadISDemandOnlyRewardedVideo("i3");
        shadowOf(Looper.getMainLooper()).idle();
        IronSource.showISDemandOnlyRewardedVideo("i1");
        IronSource.showISDemandOnlyRewardedVideo("i3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("available i1 true", "available i2 false", "available i3 true", "opened i1",
                "rewarded i1", "closed i1", "available i1 false", "showFailed i3"), NativeListener.calls);
    }
}
