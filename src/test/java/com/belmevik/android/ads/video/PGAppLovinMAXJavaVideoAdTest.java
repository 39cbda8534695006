/*
 * Tests the AppLovin MAX video ad wrapper, which reads a JSON description of zones and loads an ad
 * for each valid zone. A fake SDK stands behind it, and its noFill and showFails sets force load
 * and show failures. ShadowVideoAd replaces the native callbacks of PGJavaVideoAd and records each
 * one as a string. Callbacks reach native code through the Cocos2d-x GL thread, so nativeCalls
 * drains the main looper and then waits for a task queued behind them on the GL thread before it
 * reads the list. setUp clears the recorded calls and builds a Cocos2dxActivity; tearDown empties
 * the fake SDK's failure sets.
 */
package com.belmevik.android.ads.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.belmevik.android.ads.AppLovinManagerTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppLovinManagerTest.ShadowAppLovinManager.class, PGAppLovinMAXJavaVideoAdTest.ShadowVideoAd.class})
public class PGAppLovinMAXJavaVideoAdTest {

    /** The native side: records what reaches it. */
    @Implements(PGJavaVideoAd.class)
    public static class ShadowVideoAd {
        /**
         * A CopyOnWriteArrayList, because the GL thread appends to it while the test thread reads
         * and clears it.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();
        @Implementation protected void nativeAdBeganForZone_provider_adNetwork(String zone, String provider, String network) { calls.add("began " + zone + " " + provider + " " + network); }
        @Implementation protected void nativeRewardUserForRewardedVideo() { calls.add("reward"); }
        @Implementation protected void nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(String zone, boolean completed, String provider, String network) { calls.add("ended " + zone + " " + completed + " " + provider + " " + network); }
        @Implementation protected void nativeAdViewDismissedForZone_provider(String zone, String provider) { calls.add("dismissed " + zone); }
        @Implementation protected void nativeClickedAd() { calls.add("clicked"); }
        @Implementation protected void nativeAdsFailedToPlayForZone_provider_errorReason(String zone, String provider, String reason) { calls.add("failed " + zone + " " + reason); }
    }

    // Three zones: inter is an interstitial, reward is rewarded, and bad has no AdditionalInfo,
    // which the wrapper reports as Unknown and rejects on play as an invalid zone.
    private static final String PROPERTIES = "{\"Provider\":\"AppLovinMAX\",\"Zones\":{"
            + "\"inter\":{\"AdditionalInfo\":{\"isInterstitial\":true}},"
            + "\"reward\":{\"AdditionalInfo\":{\"isInterstitial\":false}},\"bad\":{}}}";

    private PGAppLovinMAXJavaVideoAd videoAd;

    @Before
    public void setUp() throws Exception {
        ShadowVideoAd.calls.clear();
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }

    @After
    public void tearDown() {
        AppLovinSdk.noFill.clear();
        AppLovinSdk.showFails.clear();
    }

    private List<String> nativeCalls() throws InterruptedException {
        // Main-thread work runs first; the SDK callbacks it produces are passed on to the GL
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs its tasks in the order they were queued, so once this latch counts
        // down, every native call queued before it has been recorded; the test fails after five
        // seconds.
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return ShadowVideoAd.calls;
    }

    @Test
    public void interstitialAndRewardedPlayPerZone() throws Exception {
        videoAd = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        // Construction starts loads for the zones; waiting here lets them finish before
        // availability is checked.
        nativeCalls();
        assertTrue(videoAd.areAdsAvailableForZone("inter"));
        // An empty error reason means the zone is ready.
        assertEquals("", videoAd.areAdsAvailableForZone_errorReason("reward"));
        assertEquals("Unknown", videoAd.areAdsAvailableForZone_errorReason("bad"));

        videoAd.playVideoAdForZone("reward");
        // A rewarded play reports began, reward, dismissed, then ended with completed true, each
        // with AppLovinMAX as provider and AppLovin as network.
        assertEquals(Arrays.asList("began reward AppLovinMAX AppLovin", "reward", "dismissed reward",
                "ended reward true AppLovinMAX AppLovin"), nativeCalls());
        // After the ad is dismissed the zone is loaded again, so it is available once more.
        assertTrue(videoAd.areAdsAvailableForZone("reward"));

        ShadowVideoAd.calls.clear();
        videoAd.playVideoAdForZone("inter");
        // The bad zone is played second, yet its failure comes first in the expected list, while
        // the interstitial's callbacks arrive only after the looper is drained.
        videoAd.playVideoAdForZone("bad");
        // An interstitial play reports no reward call, only began, dismissed and ended.
        assertEquals(Arrays.asList("failed bad Invalid zone", "began inter AppLovinMAX AppLovin",
                "dismissed inter", "ended inter true AppLovinMAX AppLovin"), nativeCalls());
    }

    @Test
    public void aFailedLoadIsReportedAndRetriedWithBackoff() throws Exception {
        AppLovinSdk.noFill.add("inter");
        videoAd = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        nativeCalls();
        // With no fill, the zone is unavailable, and the load error becomes its error reason; a
        // play attempt reports that reason straight to native.
        assertFalse(videoAd.areAdsAvailableForZone("inter"));
        assertEquals("No fill", videoAd.areAdsAvailableForZone_errorReason("inter"));
        videoAd.playVideoAdForZone("inter");
        assertEquals(Arrays.asList("failed inter No fill"), nativeCalls());

        AppLovinSdk.noFill.clear();
        // The retry after the failed load fires between one and two seconds later: after one
        // second the zone is still unavailable, and after two seconds the retry has loaded now
        // that noFill is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(videoAd.areAdsAvailableForZone("inter"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(videoAd.areAdsAvailableForZone("inter"));
    }

    @Test
    public void aFailedShowIsReportedAndReloads() throws Exception {
        // Only showing fails for this zone; its load still succeeds.
        AppLovinSdk.showFails.add("reward");
        videoAd = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        nativeCalls();
        videoAd.playVideoAdForZone("reward");
        assertEquals(Arrays.asList("failed reward Ad display failed"), nativeCalls());
        // A failed show triggers a fresh load, so the zone is available again.
        assertTrue(videoAd.areAdsAvailableForZone("reward"));
    }

    @Test
    public void aClickReachesNative() throws Exception {
        videoAd = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        // Called directly without waiting for loads; the shadow records only the word clicked,
        // whatever the ad's unit.
        videoAd.onAdClicked(new com.applovin.mediation.MaxAd("inter"));
        assertEquals(Arrays.asList("clicked"), nativeCalls());
    }
}
