// Stand-in for an ad served by AppLovin MAX: its unit, the network that filled it, its revenue.
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        // Always AppLovin, whatever network MAX used.
        return "AppLovin";
    }

    public double getRevenue() {
        return 0.0;
    }
}
