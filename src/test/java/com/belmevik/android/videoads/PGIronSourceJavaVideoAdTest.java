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

import com.ironsource.mediationsdk.IronSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeVideoAd.class)
public class PGIronSourceJavaVideoAdTest {

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        received();
    }

    @After
    public void tearDown() {
        IronSource.noFill.clear();
        IronSource.showFails.clear();
    }

    @Test
    public void instancesFetchPlayAndFail() throws Exception {
        IronSource.noFill.add("z2");
        IronSource.showFails.add("z3");
        PGIronSourceJavaVideoAd ad = new PGIronSourceJavaVideoAd("{\"Provider\":\"IronSource\",\"ApplicationID\":\"key\",\"PGID\":\"pg\",\"Zones\":{\"z1\":{},\"z2\":{},\"z3\":{}}}");
        assertEquals("key", IronSource.getAppKey());
        assertEquals("pg", IronSource.getUserId());
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 IronSource", "notReady z2 IronSource", "ready z3 IronSource")));
        assertEquals("", ad.areAdsAvailableForZone_errorReason("z1"));
        assertEquals("No ads to show", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 IronSource", "ended z1 true", "dismissed z1"), received());
        ad.playVideoAdForZone("z3");
        assertEquals(Arrays.asList("failed z3 errorCode:1023, errorMessage:Show failed for z3"), received());
    }
}
