package com.belmevik.android.minolin;

import com.minolin.tapsdk.callback.TRContentCallback;

/**
 * Forwards MinoLin content shown and dismissed events to native callbacks, passing the SDK
 * string through unchanged.
 */
public class TRContentCallbackProxy implements TRContentCallback {

    @Override
    public void onMinoLinContentDismissed(String s) {
        contentDismissed(s);
    }

    @Override
    public void onMinoLinContentShown(String s) {
        contentOpened(s);
    }

    // Reference to cocos2dx callbacks
    private native void contentDismissed(String s);
    private native void contentOpened(String s);
}
