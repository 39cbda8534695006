/*
 * Holds one SDK placement, its listener and a cached availability flag. The placement is set
 * directly, while setPlacementListener, loadAd and showAd post their work through
 * ThreadUtils.runOnUiThread and do nothing there if no placement is set yet. The availability flag
 * is written by listener callbacks and cleared by showAd; isAdAvailable reads only that flag and
 * never asks the SDK.
 */
package com.drarovex.draratix;

import com.drarovex.utils.ThreadUtils;
import com.draratix.android.sdk.core.DraraTixErrors;
import com.draratix.android.sdk.placement.Placement;

/**
 * Wraps one DraraTix Placement. SDK calls run on the UI thread, and availability is a cached flag
 * updated by the listener.
 */
public class DraraTixPlacementShim
{
    private Placement placement;
    private DraraTixPlacementListenerShim listener;
    /**
     * Cached availability. It is false until onAdAvailable arrives through the listener, and it is
     * cleared after each showAd attempt.
     */
    private boolean available;

    private static final String TAG = "DraraTixPlacementShim";

    public void setPlacement(Placement placement)
    {
        this.placement = placement;
    }

    public void setPlacementListener(final DraraTixPlacementListenerShim listener)
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (placement != null)
                {
                    // Detaches the previous listener first so it stops carrying this shim to
                    // native code.
                    if (DraraTixPlacementShim.this.listener != null)
                    {
                        DraraTixPlacementShim.this.listener.setShim(null);
                    }
                    DraraTixPlacementShim.this.listener = listener;
                    if (listener != null)
                    {
                        listener.setShim(DraraTixPlacementShim.this);
                    }
                    placement.setPlacementListener(listener);
                }
            }
        });
    }

    public void loadAd()
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (placement != null)
                {
                    placement.loadAd();
                }
            }
        });
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public boolean isAdAvailable()
    {
        return available;
    }

    public void showAd()
    {
        ThreadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checks the SDK's own availability, not the cached flag. When no ad is ready,
                // NO_FILL goes through the listener, so native code hears of the failure as
                // display error code 0.
                if (placement != null && placement.isAdAvailable()) {
                    placement.showAd();
                } else if (listener != null) {
                    listener.onAdDisplayError(placement, DraraTixErrors.NO_FILL);
                }

                // Cleared whether or not the ad was shown, so a fresh onAdAvailable is needed
                // before isAdAvailable returns true again.
                available = false;
            }
        });
    }
}
