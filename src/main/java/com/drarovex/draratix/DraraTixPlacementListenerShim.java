/*
 * Bridges DraraTix placement callbacks to native methods, passing along the DraraTixPlacementShim
 * attached through setShim so native code receives the wrapper the event belongs to. The
 * availability callbacks first update that shim's cached flag, so isAdAvailable on the shim
 * already reflects the event before native code is called. Display errors are turned into small
 * integer codes before crossing to native code. The shim field is set and cleared from
 * DraraTixPlacementShim.setPlacementListener; while it is null, every native method still runs and
 * receives null.
 */
package com.drarovex.draratix;

import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.placement.Placement;
import com.draratix.android.sdk.placement.PlacementListener;
import com.draratix.android.sdk.placement.RewardedPlacementListener;

/**
 * Receives DraraTix placement callbacks and forwards each one to native code. Availability changes
 * are also cached on the attached shim.
 */
public class DraraTixPlacementListenerShim implements PlacementListener, RewardedPlacementListener
{
    /**
     * Null until attached. It is reset to null when the owning shim switches to another listener,
     * so a detached listener reports null rather than a stale wrapper.
     */
    private DraraTixPlacementShim shim;

    private static final String TAG = "DraraTixPlacementListenerShim";

    public void setShim(DraraTixPlacementShim shim)
    {
        this.shim = shim;
    }

    public void onAdStarted(Placement placement)
    {
        _onAdStarted(shim);
    }

    public void onAdClosed(Placement placement, boolean finished)
    {
        _onAdClosed(shim, finished);
    }

    public void onAdDisplayError(Placement placement, DraraTixErrors error)
    {
        _onAdDisplayError(shim, draraTixErrorInObjectiveC(error));
    }

    public void onAdAvailable(Placement placement)
    {
        // The null check only guards the cached flag; the native call below runs either way.
        if (shim != null)
        {
            shim.setAvailable(true);
        }

        _onAdAvailable(shim);
    }

    public void onAdNotAvailable(Placement placement)
    {
        if (shim != null)
        {
            shim.setAvailable(false);
        }

        _onAdNotAvailable(shim);
    }

    public void onAdRewarded(Placement placement, String name, int quantity)
    {
        _onAdRewarded(shim, name, quantity);
    }

    /**
     * Maps SDK errors to the integer codes sent to native code. NO_FILL gives 0, DISPLAY_ERROR
     * gives 1 and PLACEMENT_DOES_NOT_EXIST gives 2; any other constant leaves -1.
     */
    private int draraTixErrorInObjectiveC(DraraTixErrors error)
    {
        int mappedError = -1;

        switch (error)
        {
            case NO_FILL:
                mappedError = 0;
                break;
            case DISPLAY_ERROR:
                mappedError = 1;
                break;
            case PLACEMENT_DOES_NOT_EXIST:
                mappedError = 2;
                break;
        }

        return mappedError;
    }

    /**
     * Each native method receives the shim this listener is attached to, which is null when none
     * is attached.
     */
    public native void _onAdStarted(DraraTixPlacementShim shim);

    public native void _onAdClosed(DraraTixPlacementShim shim, boolean finished);

    public native void _onAdDisplayError(DraraTixPlacementShim shim, int errorCode);

    public native void _onAdAvailable(DraraTixPlacementShim shim);

    public native void _onAdNotAvailable(DraraTixPlacementShim shim);

    public native void _onAdRewarded(DraraTixPlacementShim shim, String name, int quantity);
}
