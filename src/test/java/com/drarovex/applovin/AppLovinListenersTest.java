package com.drarovex.applovin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppLovinListenersTest.NativeLoad.class, AppLovinListenersTest.NativeDisplay.class,
        AppLovinListenersTest.NativePlayback.class, AppLovinListenersTest.NativeReward.class})
public class AppLovinListenersTest {

    static final List<String> calls = new ArrayList<>();

    @Implements(AndroidAppLovinAdLoadListener.class)
    public static class NativeLoad {
        @Implementation protected void adReceived(AppLovinAd ad) { calls.add("received " + ad.getZoneId()); }
        @Implementation protected void failedToReceiveAd(int code) { calls.add("failed " + code); }
    }

    @Implements(AndroidAppLovinAdDisplayListener.class)
    public static class NativeDisplay {
        @Implementation protected void adDisplayed(AppLovinAd ad) { calls.add("displayed"); }
        @Implementation protected void adHidden(AppLovinAd ad) { calls.add("hidden"); }
    }

    @Implements(AndroidAppLovinAdVideoPlaybackListener.class)
    public static class NativePlayback {
        @Implementation protected void videoPlaybackBegan(AppLovinAd ad) { calls.add("began"); }
        @Implementation protected void videoPlaybackEnded(AppLovinAd ad, double percent, boolean fully) { calls.add("ended " + fully); }
    }

    @Implements(AndroidAppLovinAdRewardListener.class)
    public static class NativeReward {
        @Implementation protected void userRewardVerified(AppLovinAd ad, Map<String, String> map) { calls.add("rewarded"); }
    }

    @After
    public void tearDown() {
        AppLovinSdk.noFill.clear();
        calls.clear();
    }

    @Test
    public void sdkCallbacksReachTheNativeListeners() {
        AppLovinSdk.noFill.add("z2");
        AppLovinSdk sdk = AppLovinSdk.getInstance(RuntimeEnvironment.getApplication());
        AppLovinIncentivizedInterstitial ad = AppLovinIncentivizedInterstitial.create("z1", sdk);
        ad.preload(new AndroidAppLovinAdLoadListener());
        AppLovinIncentivizedInterstitial.create("z2", sdk).preload(new AndroidAppLovinAdLoadListener());
        shadowOf(Looper.getMainLooper()).idle();

        ad.show(RuntimeEnvironment.getApplication(), new AndroidAppLovinAdRewardListener(),
                new AndroidAppLovinAdVideoPlaybackListener(), new AndroidAppLovinAdDisplayListener(),
                new AndroidAppLovinAdClickListener());
        assertEquals(Arrays.asList("received z1", "failed 204", "displayed", "began", "rewarded", "ended true", "hidden"), calls);
    }
}
