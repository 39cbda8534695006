/*
 * Base class for the provider tests. Before each test it starts the Cocos2dx activity, so the GL
 * thread exists and callbacks posted to it run. After each test it clears the static no-fill,
 * show-failure and skip sets that the SDK classes keep. NativeVideoAd shadows every native
 * callback of PGJavaVideoAd and turns it into a short string, such as "ready z1 AdColony".
 * received() hands those strings to the subclasses in the order they arrived.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.draratix.android.sdk.placement.Placement;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJPlacement;
import com.vungle.warren.Vungle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Base of the provider tests: the game's activity is up, each SDK fills and shows by default, and
 * the native side of PGJavaVideoAd records each call it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoAdTest.NativeVideoAd.class)
public abstract class VideoAdTest {

    @Before
    public void startTheGame() throws Exception {
        // Setting up the activity starts the GL thread that runOnGLThread posts to; received()
        // would wait on a missing thread without it.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Drains whatever callbacks startup or an earlier test left behind, so each test begins
        // with an empty list.
        received();
    }

    /**
     * The SDK sets are static, so without this a zone set to fail in one test would also fail in
     * the next.
     */
    @After
    public void restoreTheDefaultFills() {
        AdColony.noFill.clear();
        AppLovinSdk.noFill.clear();
        AppLovinSdk.showFails.clear();
        Placement.noFill.clear();
        Placement.showFails.clear();
        IronSource.noFill.clear();
        IronSource.showFails.clear();
        IronSource.skipped.clear();
        TJPlacement.noFill.clear();
        TJPlacement.noContent.clear();
        TJPlacement.showFails.clear();
        Vungle.noFill.clear();
        Vungle.showFails.clear();
    }

    @Implements(PGJavaVideoAd.class)
    public static class NativeVideoAd {

        /**
         * A copy-on-write list, because callbacks are appended on the GL thread while the test
         * thread copies and clears the list.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Implementation protected void nativeAdsAreReadyForZone_provider(String zone, String provider) { calls.add("ready " + zone + " " + provider); }
        @Implementation protected void nativeAdsAreNotReadyForZone_provider(String zone, String provider) { calls.add("notReady " + zone + " " + provider); }
        /**
         * The network argument is dropped, so "began" strings hold only the zone and the provider.
         */
        @Implementation protected void nativeAdBeganForZone_provider_adNetwork(String zone, String provider, String network) { calls.add("began " + zone + " " + provider); }
        @Implementation protected void nativeRewardUserForRewardedVideo() { calls.add("reward"); }
        @Implementation protected void nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(String zone, boolean completed, String provider, String network) { calls.add("ended " + zone + " " + completed + " " + provider); }
        /**
         * The provider is dropped here, so a dismissal reads only "dismissed z1".
         */
        @Implementation protected void nativeAdViewDismissedForZone_provider(String zone, String provider) { calls.add("dismissed " + zone); }
        @Implementation protected void nativeClickedAd() { calls.add("clicked"); }
        /**
         * A failure records the zone and the reason but not the provider.
         */
        @Implementation protected void nativeAdsFailedToPlayForZone_provider_errorReason(String zone, String provider, String reason) { calls.add("failed " + zone + " " + reason); }
    }

    /** Lets the SDK's main-thread callbacks run, then waits for what they posted to the GL thread. */
    static List<String> received() throws InterruptedException {
        // Running the main looper first lets SDK callbacks post their reports to the GL thread;
        // the latch task is queued after them, so it runs once they have run.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(done::countDown);
        // Waits at most five seconds, so a stuck GL thread fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Copies and then clears, so each call returns only what arrived since the previous call.
        List<String> copy = new java.util.ArrayList<>(NativeVideoAd.calls);
        NativeVideoAd.calls.clear();
        return copy;
    }
}
