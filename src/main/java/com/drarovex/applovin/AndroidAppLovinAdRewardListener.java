/*
 * Forwards each AppLovin reward callback to a native method: declined views, quota limits,
 * rejected or verified rewards, and failed validation requests.
 */
package com.drarovex.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public class AndroidAppLovinAdRewardListener implements AppLovinAdRewardListener {

    @Override
    public native void userDeclinedToViewAd(AppLovinAd appLovinAd);

    /**
     * The SDK's string map is handed to native code as is.
     */
    @Override
    public native void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map);

    @Override
    public native void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map);

    @Override
    public native void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map);

    @Override
    public native void validationRequestFailed(AppLovinAd appLovinAd, int errorCode);

}
