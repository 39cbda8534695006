/*
 * Checks that the AdColony wrapper reads its zones from the JSON properties, reports each zone's
 * fill to the native side, plays a filled zone and then fetches that zone again on its own.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.adcolony.sdk.AdColony;

import java.util.Arrays;

import org.junit.Test;

public class PGAdColonyJavaVideoAdTest extends VideoAdTest {

    @Test
    public void zonesFetchAndPlay() throws Exception {
        // z2 gets no fill, so its fetch reports notReady and its error reason is "nozone".
        AdColony.noFill.add("z2");
        PGAdColonyJavaVideoAd ad = new PGAdColonyJavaVideoAd("{\"Provider\":\"AdColony\",\"ApplicationID\":\"app\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 AdColony", "notReady z2 AdColony")));
        assertEquals("", ad.areAdsAvailableForZone_errorReason("z1"));
        assertEquals("nozone", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        // The zone goes notReady as soon as play begins, and "ready" comes after "dismissed"
        // because the wrapper refetches once the ad closes.
        assertEquals(Arrays.asList("began z1 AdColony", "notReady z1 AdColony", "ended z1 true AdColony", "dismissed z1", "ready z1 AdColony"), received());
        assertTrue(ad.areAdsAvailableForZone("z1"));
    }
}
