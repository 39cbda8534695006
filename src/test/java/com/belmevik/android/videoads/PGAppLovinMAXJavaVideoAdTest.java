package com.belmevik.android.videoads;

import static com.belmevik.android.videoads.NativeVideoAd.received;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.Looper;
import com.applovin.sdk.AppLovinSdk;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeVideoAd.class)
public class PGAppLovinMAXJavaVideoAdTest {

    private static final String PROPERTIES = "{\"Provider\":\"AppLovinMAX\",\"Zones\":{"
            + "\"inter\":{\"AdditionalInfo\":{\"isInterstitial\":true}},"
            + "\"reward\":{\"AdditionalInfo\":{\"isInterstitial\":false}}}}";

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        received();
    }

    @After
    public void tearDown() {
        AppLovinSdk.noFill.clear();
        AppLovinSdk.showFails.clear();
    }

    @Test
    public void unitsLoadAndPlay() throws Exception {
        PGAppLovinMAXJavaVideoAd ad = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        received();
        assertEquals("", ad.areAdsAvailableForZone_errorReason("inter"));
        ad.playVideoAdForZone("reward");
        assertEquals(Arrays.asList("began reward AppLovin", "reward", "dismissed reward", "ended reward true"), received());
        ad.playVideoAdForZone("nowhere");
        assertEquals(Arrays.asList("failed nowhere Invalid zone"), received());
    }

    @Test
    public void failuresReportTheirCodeAndRetry() throws Exception {
        AppLovinSdk.noFill.add("inter");
        AppLovinSdk.showFails.add("reward");
        PGAppLovinMAXJavaVideoAd ad = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        received();
        assertEquals("No ads are currently eligible for your device.", ad.areAdsAvailableForZone_errorReason("inter"));
        ad.playVideoAdForZone("reward");
        assertEquals(Arrays.asList("failed reward Unknown error"), received());

        AppLovinSdk.noFill.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ad.areAdsAvailableForZone("inter"));
    }
}
