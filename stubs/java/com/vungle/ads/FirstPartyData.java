// Stand-in for Vungle 7's first-party data: keeps the revenue data until cleared.
package com.vungle.ads;

public class FirstPartyData {

    private RevenueData revenue = new RevenueData();

    public RevenueData getRevenue() {
        return revenue;
    }

    public void clearAll() {
        revenue = new RevenueData();
    }
}
