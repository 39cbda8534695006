/*
 * Checks that the DraraTix wrapper fetches its placements, explains a failed fetch with a fixed
 * message and needs a manual refetch after each play. A display failure reaches the native side as
 * DISPLAY_ERROR.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.draratix.android.sdk.placement.Placement;

import java.util.Arrays;

import org.junit.Test;

public class PGDraraTixJavaVideoAdTest extends VideoAdTest {

    @Test
    public void zonesFetchAndPlay() throws Exception {
        Placement.noFill.add("z2");
        PGDraraTixJavaVideoAd ad = new PGDraraTixJavaVideoAd("{\"Provider\":\"DraraTix\",\"ApplicationID\":\"dist\",\"PGID\":\"pg\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 DraraTix", "notReady z2 DraraTix")));
        assertTrue(ad.areAdsAvailableForZone("z1"));
        // The same fixed reason is given for any failed fetch, because the SDK reports no cause.
        assertEquals("Unknown - DraraTix do not provide error descriptions when a placement fails to be fetched", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 DraraTix", "ended z1 true DraraTix", "dismissed z1"), received());
        // After a play the zone is not fetched again automatically, so it stays unavailable with
        // this reason until someone fetches it.
        assertEquals("Need to re-fetch an ad for this zone", ad.areAdsAvailableForZone_errorReason("z1"));
    }

    @Test
    public void aDisplayErrorReachesNative() throws Exception {
        Placement.showFails.add("z1");
        // Only Zones is given here, with no ApplicationID or PGID, and the wrapper still fetches
        // and plays.
        PGDraraTixJavaVideoAd ad = new PGDraraTixJavaVideoAd("{\"Provider\":\"DraraTix\",\"Zones\":{\"z1\":{}}}");
        ad.fetchAdsIfNotAvailableForZone("z1");
        // Drains the ready report from the fetch, so the next call holds only the play's
        // callbacks.
        received();
        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("failed z1 DISPLAY_ERROR"), received());
    }
}
