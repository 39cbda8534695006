/*
 * Checks that the TapJoy wrapper passes ApplicationID as the SDK key and fetches each placement.
 * It plays a filled placement and fails on an unfilled one, and treats a request that succeeds
 * with no content as a finished fetch. A second test expects a video error to end the ad as not
 * completed.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.Arrays;

import org.junit.Test;

public class PGTapJoyJavaVideoAdTest extends VideoAdTest {

    @Test
    public void placementsFetchAndPlay() throws Exception {
        TJPlacement.noFill.add("z2");
        PGTapJoyJavaVideoAd ad = new PGTapJoyJavaVideoAd("{\"Provider\":\"TapJoy\",\"ApplicationID\":\"key\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        assertEquals("key", Tapjoy.getSdkKey());
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 TapJoy", "notReady z2 TapJoy")));
        assertTrue(ad.areAdsAvailableForZone("z1"));
        // No fill gives a reason that names the zone; compare the no-content reason below, which
        // does not.
        assertEquals("No content available for z2", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 TapJoy", "ended z1 true TapJoy", "dismissed z1"), received());
        ad.playVideoAdForZone("z2");
        // Playing an unfilled zone fails with a generic provider message, not with the errorReason
        // text.
        assertEquals(Arrays.asList("failed z2 Ads are not available from provider TapJoy"), received());

        // A request that succeeds without content ends the fetch, so the next one goes out.
        TJPlacement.noContent.add("z3");
        // z3 is not listed under Zones, yet a fetch for a single zone still goes out for it.
        ad.fetchAdsIfNotAvailableForZone("z3");
        assertEquals(Arrays.asList("notReady z3 TapJoy"), received());
        // "No content available" without the zone name is how a no-content result is told apart
        // from a no-fill one.
        assertEquals("No content available", ad.areAdsAvailableForZone_errorReason("z3"));
        TJPlacement.noContent.clear();
        // Because the first request counted as finished, this fetch is sent and now fills.
        ad.fetchAdsIfNotAvailableForZone("z3");
        assertEquals(Arrays.asList("ready z3 TapJoy"), received());
    }

    @Test
    public void aVideoErrorEndsTheAdUncompleted() throws Exception {
        TJPlacement.showFails.add("z1");
        PGTapJoyJavaVideoAd ad = new PGTapJoyJavaVideoAd("{\"Provider\":\"TapJoy\",\"Zones\":{\"z1\":{}}}");
        ad.fetchAdsIfNotAvailableForZone("z1");
        received();
        ad.playVideoAdForZone("z1");
        // After a video error the ad ends with completed false, and the dismissal is expected
        // twice; reporting it only once would fail this test.
        assertEquals(Arrays.asList("began z1 TapJoy", "ended z1 false TapJoy", "dismissed z1", "dismissed z1"), received());
    }
}
