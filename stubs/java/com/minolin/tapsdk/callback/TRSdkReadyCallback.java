// Stand-in for the MinoLin SDK's TRSdkReadyCallback listener.
package com.minolin.tapsdk.callback;

public interface TRSdkReadyCallback {

    void onMinoLinSdkReady();
}
