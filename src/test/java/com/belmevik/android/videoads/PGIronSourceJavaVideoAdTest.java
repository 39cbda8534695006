/*
 * Checks that the IronSource wrapper passes ApplicationID to the SDK as the app key and PGID as
 * the user ID, fetches each instance and plays it. A show failure is reported with its code and
 * message, and a video closed before its reward ends with completed set to false.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;

import com.ironsource.mediationsdk.IronSource;

import java.util.Arrays;

import org.junit.Test;

public class PGIronSourceJavaVideoAdTest extends VideoAdTest {

    @Test
    public void instancesFetchPlayAndFail() throws Exception {
        IronSource.noFill.add("z2");
        IronSource.showFails.add("z3");
        PGIronSourceJavaVideoAd ad = new PGIronSourceJavaVideoAd("{\"Provider\":\"IronSource\",\"ApplicationID\":\"key\",\"PGID\":\"pg\",\"Zones\":{\"z1\":{},\"z2\":{},\"z3\":{}}}");
        // The constructor has already started the SDK with these values, before any fetch.
        assertEquals("key", IronSource.getAppKey());
        assertEquals("pg", IronSource.getUserId());
        ad.fetchAdsIfNotAvailable();
        assertTrue(received().containsAll(Arrays.asList("ready z1 IronSource", "notReady z2 IronSource", "ready z3 IronSource")));
        assertEquals("", ad.areAdsAvailableForZone_errorReason("z1"));
        assertEquals("No ads to show", ad.areAdsAvailableForZone_errorReason("z2"));

        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 IronSource", "ended z1 true IronSource", "dismissed z1"), received());
        ad.playVideoAdForZone("z3");
        // The failure reason joins the SDK's error code and message in one string, here code 1023.
        assertEquals(Arrays.asList("failed z3 errorCode:1023, errorMessage:Show failed for z3"), received());

        // A video closed before its reward ends uncompleted.
        IronSource.skipped.add("z1");
        // z1 must be fetched again because its previous play used it up.
        ad.fetchAdsIfNotAvailableForZone("z1");
        received();
        ad.playVideoAdForZone("z1");
        assertEquals(Arrays.asList("began z1 IronSource", "ended z1 false IronSource", "dismissed z1"), received());
    }
}
