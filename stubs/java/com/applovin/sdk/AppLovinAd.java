// Stand-in for an ad served by the legacy AppLovin SDK: the zone it was loaded for.
package com.applovin.sdk;

public class AppLovinAd {

    private final String zoneId;

    public AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
