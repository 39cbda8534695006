// Stand-in for Tapjoy's SDK-wide video listener.
package com.tapjoy;

public interface TJVideoListener {
    void onVideoStart();
    void onVideoError(int statusCode);
    void onVideoComplete();
}
