// Stand-in for the MinoLin SDK's TRQQDataCallback listener.
package com.minolin.tapsdk.callback;

public interface TRQQDataCallback {

    void onMinoLinQQDataReceived(String qqPayload);
}
