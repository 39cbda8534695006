/*
 * Checks that the Vungle wrapper fetches its placements, gives a zone-specific reason when one is
 * unfilled, plays a filled one and reports a zone-specific reason when a show fails.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.vungle.warren.Vungle;

import java.util.Arrays;

import org.junit.Test;

public class PGVungleJavaVideoAdTest extends VideoAdTest {

    @Test
    public void placementsFetchPlayAndFail() throws Exception {
        Vungle.noFill.add("z2");
        Vungle.showFails.add("z3");
        PGVungleJavaVideoAd ad = new PGVungleJavaVideoAd("{\"Provider\":\"Vungle\",\"ApplicationID\":\"app\",\"Zones\":{\"z1\":{},\"z2\":{},\"z3\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 Vungle", "notReady z2 Vungle", "ready z3 Vungle")));
        assertEquals("", ad.areAdsAvailableForZone_errorReason("z1"));
        // The no-fill reason names the zone, for example "No ad available for z2".
        assertEquals("No ad available for z2", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 Vungle", "ended z1 true Vungle", "dismissed z1"), received());
        ad.playVideoAdForZone("z3");
        // A placement that loaded can still fail to play, and the reason again names the zone.
        assertEquals(Arrays.asList("failed z3 Could not play the ad for z3"), received());
    }
}
