/*
 * Passes a total-earnings figure in US dollars into the Vungle SDK's first-party data, or clears
 * all of it.
 */
package com.belmevik.android.ads;

import com.vungle.ads.VungleAds;

public class VungleAdsManager {

    public static void provideFirstPartyData(float usd) {
        VungleAds.firstPartyData.getRevenue().setTotalEarningsUsd(usd);
    }

    public static void clearFirstPartyData() {
        VungleAds.firstPartyData.clearAll();
    }
}
