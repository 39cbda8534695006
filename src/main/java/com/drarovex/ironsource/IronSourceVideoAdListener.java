/*
 * Receives IronSource demand-only rewarded video events and hands every one straight to native
 * code, since each listener method is declared native with no Java body. Each call passes the
 * instance id the SDK is reporting on. The IronSourceError and Placement objects cross to native
 * code as they are, with no mapping to integer codes.
 */
package com.drarovex.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class IronSourceVideoAdListener implements ISDemandOnlyRewardedVideoListener
{
    @Override
    public native void onRewardedVideoAdOpened(String instanceId);
    
    @Override
    public native void onRewardedVideoAdClosed(String instanceId);
    
    @Override
    public native void onRewardedVideoAvailabilityChanged(String instanceId, boolean available);
    
    @Override
    public native void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);
    
    @Override
    public native void onRewardedVideoAdClicked(String instanceId, Placement placement);
    
    @Override
    public native void onRewardedVideoAdRewarded(String instanceId, Placement placement);
}
