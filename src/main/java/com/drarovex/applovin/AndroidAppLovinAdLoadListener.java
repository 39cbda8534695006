/*
 * Passes AppLovin ad load success and the failure error code straight to native methods.
 */
package com.drarovex.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AndroidAppLovinAdLoadListener implements AppLovinAdLoadListener {
    @Override
    public native void adReceived(AppLovinAd appLovinAd);

    @Override
    public native void failedToReceiveAd(int errorCode);

}
