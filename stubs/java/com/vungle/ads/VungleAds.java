// Stand-in for the Vungle 7 SDK entry point: only the first-party data the app provides.
package com.vungle.ads;

public class VungleAds {
    public static final FirstPartyData firstPartyData = new FirstPartyData();
}
