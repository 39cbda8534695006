// Stand-in for the DraraTix SDK's listener interfaces.
package com.draratix.android.sdk.core;

public interface DraraTixIf {

    interface DraraTixInitializationListener {
        void initializationComplete();
        void initializationFailed();
    }

    /** Hears an ad's audio start and end (the player reports them through n0). */
    interface AudioListener {
        void onAdAudioStart();
        void onAdAudioEnd();
    }
}
