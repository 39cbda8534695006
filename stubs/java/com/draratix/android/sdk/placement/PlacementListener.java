// Stand-in for the DraraTix placement listener.
package com.draratix.android.sdk.placement;

import com.draratix.android.sdk.core.DraraTixErrors;

public interface PlacementListener {
    void onAdAvailable(Placement placement);
    void onAdNotAvailable(Placement placement);
    void onAdStarted(Placement placement);
    void onAdClosed(Placement placement, boolean finished);
    void onAdDisplayError(Placement placement, DraraTixErrors error);
}
