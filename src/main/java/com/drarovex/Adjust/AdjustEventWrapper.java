/*
 * Subclasses the Adjust event so revenue can be set with a boxed Double amount, delegating to the
 * base method.
 */
package com.drarovex.Adjust;

import com.adjust.sdk.AdjustEvent;

public class AdjustEventWrapper extends AdjustEvent {
    public AdjustEventWrapper(String eventToken) {
        super(eventToken);
    }

    public void setRevenue(Double amount, String currency) {
        super.setRevenue(amount, currency);
    }
}
