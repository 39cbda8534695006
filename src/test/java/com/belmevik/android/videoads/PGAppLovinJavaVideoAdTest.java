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

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeVideoAd.class)
public class PGAppLovinJavaVideoAdTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        received();
    }

    @After
    public void tearDown() {
        AppLovinSdk.noFill.clear();
    }

    @Test
    public void zonesFetchPlayAndClick() throws Exception {
        AppLovinSdk.noFill.add("z2");
        PGAppLovinJavaVideoAd ad = new PGAppLovinJavaVideoAd("{\"Provider\":\"AppLovin\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 AppLovin", "notReady z2 AppLovin")));
        assertTrue(ad.areAdsAvailableForZone("z1"));
        assertEquals("Haven't begun fetching/refetching the interstitial for the zone", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 AppLovin", "ended z1 true", "dismissed z1", "began z1 AppLovin"), received());
        assertFalse(ad.areAdsAvailableForZone("z1"));

        ad.adClicked(new AppLovinAd("z1"));
        assertEquals(Arrays.asList("clicked"), received());
    }
}
