/*
 * Starts the DraraTix SDK and hands out placement wrappers. initialize runs SDK setup on the UI
 * thread with the main activity and unknown consent, and reports the outcome to native code
 * through _onInitializeWithSuccess. getPlacement returns a new DraraTixPlacementShim at once,
 * while the SDK placement is looked up and attached in a UI-thread task. Any wrapper method whose
 * UI-thread task runs before that lookup finds no placement and does nothing.
 */
package com.drarovex.draratix;

import android.util.Log;

import com.belmevik.android.app.MainActivity;
import com.drarovex.utils.ThreadUtils;
import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.core.DraraTixIf;
import com.draratix.android.sdk.placement.Placement;

public class DraraTixShim
{
    private static final String TAG = "DraraTixShim";

    public static void initialize(final String distributorId, final String userId)
    {
        // Consent is always passed as unknown; no caller value reaches the SDK here.
        final ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;

        final DraraTixIf.DraraTixInitializationListener initializationListener = new DraraTixIf.DraraTixInitializationListener() {
            @Override
            public void initializationComplete() {
                // Native code gets true on completion and false from initializationFailed.
                _onInitializeWithSuccess(true);
                Log.i(TAG, "DraraTix initialized success!");
            }

            @Override
            public void initializationFailed() {
                Log.i(TAG, "DraraTix initialize failed!");
                _onInitializeWithSuccess(false);
            }
        };

        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                DraraTix.INSTANCE.initialize(MainActivity.getActivity(), distributorId, userId, consentStatus, initializationListener);
            }
        });
    }

    public static DraraTixPlacementShim getPlacement(final String placementID) {
        final DraraTixPlacementShim placementShim = new DraraTixPlacementShim();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Placement placement = DraraTix.INSTANCE.getPlacement(placementID);
                placementShim.setPlacement(placement);
            }
        });
        return placementShim;
    }

    public native static void _onInitializeWithSuccess(boolean initialized);
}
