package com.drarovex;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

/**
 * Every AdColony interstitial callback is a native method, so each event goes straight to native
 * code. Calling one before the native library that implements it is loaded throws
 * UnsatisfiedLinkError. Requests made through AdColonyShim.requestInterstitial deliver their
 * results to an instance of this class.
 */
public class AndroidAdColonyInterstitialListener extends AdColonyInterstitialListener {
    /**
     * Notifies listener object that an ad request was not filled.
     * @param zone    AdColonyZone object for the zone of the interstitial ad
     *                request failure.
     */
    @Override
    public native void onRequestNotFilled(AdColonyZone zone);

    /**
     * Notifies listener object that an ad request was successfully filled.
     * @param ad      AdColonyInterstitial object for the successful interstitial
     *                ad request.
     */
    @Override
    public native void onRequestFilled(AdColonyInterstitial ad);

    /**
     * Notifies listener object that an ad has opened.
     * @param ad      AdColonyInterstitial object for the opened interstitial
     *                ad.
     */
    @Override
    public native void onOpened(AdColonyInterstitial ad);

    /**
     * Notifies listener object that an interstitial ad request is about
     *               to expire.
     * @param ad      AdColonyInterstitial object for the expiring interstitial
     *                ad request.
     */
    @Override
    public native void onExpiring(AdColonyInterstitial ad);

    /**
     * Notifies listener object that an ad has been clicked.
     * @param ad      AdColonyInterstitial object for the opened interstitial
     *                ad.
     */
    @Override
    public native void onClicked(AdColonyInterstitial ad);

    /**
     * Notifies listener object that an ad has been closed.
     * @param ad      AdColonyInterstitial object for the opened interstitial
     *                ad.
     */
    @Override
    public native void onClosed(AdColonyInterstitial ad);

    /**
     * Notifies listener object that a user touch is causing the exit of
     *               the application to start another application.
     * @param ad      AdColonyInterstitial object for the opened interstitial
     *                ad.
     */
    @Override
    public native void onLeftApplication(AdColonyInterstitial ad);
}
