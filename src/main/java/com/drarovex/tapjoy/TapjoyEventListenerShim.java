/*
 * Receives Tapjoy video and placement events and forwards each one to native code, as every
 * listener method is declared native with no Java body. One instance can serve both as the video
 * listener passed to TapjoyShim.setVideoListener and as a placement listener. Purchase and reward
 * requests arrive with their TJActionRequest objects, which are passed through unchanged along
 * with the product or item id and quantity.
 */
package com.drarovex.tapjoy;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJVideoListener;

public class TapjoyEventListenerShim implements TJVideoListener, TJPlacementListener
{
    @Override
    public native void onVideoStart();

    @Override
    public native void onVideoError(int statusCode);

    @Override
    public native void onVideoComplete();

    @Override
    public native void onRequestSuccess(TJPlacement placement);

    @Override
    public native void onRequestFailure(TJPlacement placement, TJError error);

    @Override
    public native void onContentReady(TJPlacement placement);

    @Override
    public native void onContentShow(TJPlacement placement);

    @Override
    public native void onContentDismiss(TJPlacement placement);

    @Override
    public native void onPurchaseRequest(TJPlacement placement, TJActionRequest request, final String productId);

    @Override
    public native void onRewardRequest(TJPlacement placement, TJActionRequest request, final String itemId, int quantity);

    @Override
    public native void onClick(TJPlacement placement);
}
