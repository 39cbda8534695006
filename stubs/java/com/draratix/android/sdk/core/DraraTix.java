// Stand-in for the DraraTix ad SDK (the ad service is remote and not here). It keeps its
// distributor id, reports initialisation complete on the main thread, and hands out placements
// (see Placement).
package com.draratix.android.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.placement.Placement;

public final class DraraTix {

    public static final DraraTix INSTANCE = new DraraTix();

    private String distributorId;

    public void initialize(Context context, String distributorId, String userId, ConsentStatus consentStatus,
                           final DraraTixIf.DraraTixInitializationListener listener) {
        this.distributorId = distributorId;
        new Handler(Looper.getMainLooper()).post(listener::initializationComplete);
    }

    public String getDistributorId() {
        return distributorId;
    }

    public Placement getPlacement(String placementId) {
        return new Placement(placementId);
    }
}
