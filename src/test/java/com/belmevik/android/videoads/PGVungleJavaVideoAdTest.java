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

import com.vungle.warren.Vungle;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeVideoAd.class)
public class PGVungleJavaVideoAdTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        received();
    }

    @After
    public void tearDown() {
        Vungle.noFill.clear();
        Vungle.showFails.clear();
    }

    @Test
    public void placementsFetchPlayAndFail() throws Exception {
        Vungle.noFill.add("z2");
        Vungle.showFails.add("z3");
        PGVungleJavaVideoAd ad = new PGVungleJavaVideoAd("{\"Provider\":\"Vungle\",\"ApplicationID\":\"app\",\"Zones\":{\"z1\":{},\"z2\":{},\"z3\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 Vungle", "notReady z2 Vungle", "ready z3 Vungle")));
        assertEquals("", ad.areAdsAvailableForZone_errorReason("z1"));
        assertEquals("No ad available for z2", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 Vungle", "ended z1 true", "dismissed z1"), received());
        ad.playVideoAdForZone("z3");
        assertEquals(Arrays.asList("failed z3 Could not play the ad for z3"), received());
    }
}
