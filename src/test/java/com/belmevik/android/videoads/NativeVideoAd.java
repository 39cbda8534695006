package com.belmevik.android.videoads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of PGJavaVideoAd for the provider tests: records each call it receives. */
@Implements(PGJavaVideoAd.class)
public class NativeVideoAd {

    static final List<String> calls = new CopyOnWriteArrayList<>();

    @Implementation protected void nativeAdsAreReadyForZone_provider(String zone, String provider) { calls.add("ready " + zone + " " + provider); }
    @Implementation protected void nativeAdsAreNotReadyForZone_provider(String zone, String provider) { calls.add("notReady " + zone + " " + provider); }
    @Implementation protected void nativeAdBeganForZone_provider_adNetwork(String zone, String provider, String network) { calls.add("began " + zone + " " + provider); }
    @Implementation protected void nativeRewardUserForRewardedVideo() { calls.add("reward"); }
    @Implementation protected void nativeAdEndedForZone_adCompletedPlaying_provider_adNetwork(String zone, boolean completed, String provider, String network) { calls.add("ended " + zone + " " + completed); }
    @Implementation protected void nativeAdViewDismissedForZone_provider(String zone, String provider) { calls.add("dismissed " + zone); }
    @Implementation protected void nativeClickedAd() { calls.add("clicked"); }
    @Implementation protected void nativeAdsFailedToPlayForZone_provider_errorReason(String zone, String provider, String reason) { calls.add("failed " + zone + " " + reason); }

    /** Lets the SDK's main-thread callbacks run, then waits for what they posted to the GL thread. */
    static List<String> received() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxHelper.runOnGLThread(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        List<String> copy = new java.util.ArrayList<>(calls);
        calls.clear();
        return copy;
    }
}
