/*
 * Checks the AppLovin MAX wrapper, which starts loading every unit as soon as it is constructed,
 * with no fetch call. AdditionalInfo.isInterstitial in each zone chooses between an interstitial
 * and a rewarded unit. The tests cover the callback order of a rewarded play, an unknown zone, the
 * reported load and show errors, and a retried load that succeeds once fill returns.
 */
package com.belmevik.android.videoads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;

public class PGAppLovinMAXJavaVideoAdTest extends VideoAdTest {

    /**
     * Two zones: "inter" as an interstitial and "reward" as a rewarded unit.
     */
    private static final String PROPERTIES = "{\"Provider\":\"AppLovinMAX\",\"Zones\":{"
            + "\"inter\":{\"AdditionalInfo\":{\"isInterstitial\":true}},"
            + "\"reward\":{\"AdditionalInfo\":{\"isInterstitial\":false}}}}";

    @Test
    public void unitsLoadAndPlay() throws Exception {
        PGAppLovinMAXJavaVideoAd ad = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        // Drains the ready and notReady reports from the loads started in the constructor.
        received();
        assertEquals("", ad.areAdsAvailableForZone_errorReason("inter"));
        ad.playVideoAdForZone("reward");
        // For the rewarded unit, "reward" comes between "began" and "dismissed", and "ended"
        // arrives only after the dismissal.
        assertEquals(Arrays.asList("began reward AppLovinMAX", "reward", "dismissed reward", "ended reward true AppLovinMAX"), received());
        // A zone that is not in PROPERTIES fails at once with "Invalid zone".
        ad.playVideoAdForZone("nowhere");
        assertEquals(Arrays.asList("failed nowhere Invalid zone"), received());
    }

    @Test
    public void failuresReportTheirCodeAndRetry() throws Exception {
        AppLovinSdk.noFill.add("inter");
        AppLovinSdk.showFails.add("reward");
        PGAppLovinMAXJavaVideoAd ad = new PGAppLovinMAXJavaVideoAd(PROPERTIES);
        received();
        assertEquals("No ads are currently eligible for your device.", ad.areAdsAvailableForZone_errorReason("inter"));
        ad.playVideoAdForZone("reward");
        // A show failure is reported with the reason "Unknown error".
        assertEquals(Arrays.asList("failed reward Unknown error"), received());

        AppLovinSdk.noFill.clear();
        // The retry is scheduled on the main looper after a delay, and fill is turned back on
        // first, so the retry that runs within these two seconds succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ad.areAdsAvailableForZone("inter"));
    }
}
