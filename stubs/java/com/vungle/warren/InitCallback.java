// Stand-in for Vungle 6's init callback.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();
    void onError(Throwable throwable);
    void onAutoCacheAdAvailable(String placementId);
}
