// Stand-in for Vungle 6's play callback.
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);
    void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked);
    void onError(String placementId, Throwable throwable);
}
