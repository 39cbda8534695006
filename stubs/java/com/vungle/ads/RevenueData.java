// Stand-in for Vungle 7's revenue first-party data: keeps the total earnings set.
package com.vungle.ads;

public class RevenueData {

    private Float totalEarningsUsd;

    public void setTotalEarningsUsd(float usd) {
        totalEarningsUsd = usd;
    }

    public Float getTotalEarningsUsd() {
        return totalEarningsUsd;
    }
}
