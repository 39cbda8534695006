// Stand-in for Vungle 6's load callback.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);
    void onError(String placementId, Throwable throwable);
}
