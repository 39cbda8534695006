// Stand-in for the MinoLin SDK's TRContentCallback listener.
package com.minolin.tapsdk.callback;

public interface TRContentCallback {

    void onMinoLinContentShown(String placementTag);

    void onMinoLinContentDismissed(String placementTag);
}
