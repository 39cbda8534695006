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

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeVideoAd.class)
public class PGTapJoyJavaVideoAdTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        received();
    }

    @After
    public void tearDown() {
        TJPlacement.noFill.clear();
        TJPlacement.showFails.clear();
    }

    @Test
    public void placementsFetchAndPlay() throws Exception {
        TJPlacement.noFill.add("z2");
        PGTapJoyJavaVideoAd ad = new PGTapJoyJavaVideoAd("{\"Provider\":\"TapJoy\",\"ApplicationID\":\"key\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        assertEquals("key", Tapjoy.getSdkKey());
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 TapJoy", "notReady z2 TapJoy")));
        assertTrue(ad.areAdsAvailableForZone("z1"));
        assertEquals("No content available for z2", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 TapJoy", "ended z1 true", "dismissed z1"), received());
        ad.playVideoAdForZone("z2");
        assertEquals(Arrays.asList("failed z2 Ads are not available from provider No content available for z2"), received());
    }

    @Test
    public void aVideoErrorEndsTheAdUncompleted() throws Exception {
        TJPlacement.showFails.add("z1");
        PGTapJoyJavaVideoAd ad = new PGTapJoyJavaVideoAd("{\"Provider\":\"TapJoy\",\"Zones\":{\"z1\":{}}}");
        ad.fetchAdsIfNotAvailableForZone("z1");
        received();
        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 TapJoy", "ended z1 false", "dismissed z1", "dismissed z1"), received());
    }
}
