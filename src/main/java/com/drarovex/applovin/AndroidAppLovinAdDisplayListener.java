/*
 * Forwards AppLovin ad displayed and hidden callbacks to native methods, with no Java-side
 * handling.
 */
package com.drarovex.applovin;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AndroidAppLovinAdDisplayListener implements AppLovinAdDisplayListener {
    @Override
    public native void adDisplayed(AppLovinAd appLovinAd);

    @Override
    public native void adHidden(AppLovinAd appLovinAd);

}
