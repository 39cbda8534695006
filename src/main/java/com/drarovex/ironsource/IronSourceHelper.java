/*
 * Thin static wrappers over the IronSource SDK that report its version and start it in demand-only
 * mode for the rewarded video ad unit only.
 */
package com.drarovex.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.utils.IronSourceUtils;

public class IronSourceHelper
{
    public static String getSDKVersion()
    {
        return IronSourceUtils.getSDKVersion();
    }
    
    public static void initISDemandOnlyRewardedVideo(Activity activity, String appKey)
    {
        IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
    }
}
