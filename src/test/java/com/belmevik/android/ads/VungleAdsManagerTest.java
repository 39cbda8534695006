/*
 * Checks that providing first-party revenue stores it as total earnings on the SDK's shared
 * first-party data, and that clearing it leaves that total null.
 */
package com.belmevik.android.ads;

import static org.junit.Assert.*;

import com.vungle.ads.VungleAds;

import org.junit.Test;

public class VungleAdsManagerTest {

    @Test
    public void firstPartyRevenueIsSetAndCleared() {
        VungleAdsManager.provideFirstPartyData(12.5f);
        assertEquals(12.5f, VungleAds.firstPartyData.getRevenue().getTotalEarningsUsd(), 0f);

        VungleAdsManager.clearFirstPartyData();
        assertNull(VungleAds.firstPartyData.getRevenue().getTotalEarningsUsd());
    }
}
