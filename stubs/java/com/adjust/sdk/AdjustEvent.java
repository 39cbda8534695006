// Stand-in for Adjust's AdjustEvent: an event token with its revenue (nothing is sent).
package com.adjust.sdk;

public class AdjustEvent {

    /**
     * The token and revenue are dropped.
     */
    public AdjustEvent(String eventToken) {
    }

    public void setRevenue(double revenue, String currency) {
    }
}
