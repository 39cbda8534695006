/*
 * Forwards AppLovin ad click callbacks straight to a native implementation.
 */
package com.drarovex.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

public class AndroidAppLovinAdClickListener implements AppLovinAdClickListener {
    @Override
    public native void adClicked(AppLovinAd appLovinAd);

}
