/*
 * Checks that the AppLovin wrapper fetches its zones, gives an error reason for a zone without
 * fill, plays a filled zone, fails on an unfilled one and forwards ad clicks to the native side.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Arrays;

import org.junit.Test;

public class PGAppLovinJavaVideoAdTest extends VideoAdTest {

    @Test
    public void zonesFetchPlayAndClick() throws Exception {
        AppLovinSdk.noFill.add("z2");
        PGAppLovinJavaVideoAd ad = new PGAppLovinJavaVideoAd("{\"Provider\":\"AppLovin\",\"Zones\":{\"z1\":{},\"z2\":{}}}");
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 AppLovin", "notReady z2 AppLovin")));
        assertTrue(ad.areAdsAvailableForZone("z1"));
        assertEquals("Haven't begun fetching/refetching the interstitial for the zone", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        // Unlike AdColony, no refetch follows the dismissal, so z1 stays unavailable afterwards.
        assertEquals(Arrays.asList("began z1 AppLovin", "ended z1 true AppLovin", "dismissed z1"), received());
        assertFalse(ad.areAdsAvailableForZone("z1"));
        ad.playVideoAdForZone("z2");
        // The failure for z2 carries the same text that areAdsAvailableForZone_errorReason
        // returned for it.
        assertEquals(Arrays.asList("failed z2 Haven't begun fetching/refetching the interstitial for the zone"), received());

        // The click is forwarded as "clicked" whatever the ad's zone, since the native call takes
        // no arguments.
        ad.adClicked(new AppLovinAd("z1"));
        assertEquals(Arrays.asList("clicked"), received());
    }
}
