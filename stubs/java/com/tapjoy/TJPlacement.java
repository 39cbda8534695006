// Stand-in for a Tapjoy placement. A content request fills unless the test names the placement
// in noFill (then a request failure) or in noContent (then a success without content); showing
// ready content plays its video through (show, video start, video complete, dismiss), or fails
// with a video error when the placement is in showFails. The SDK-wide video listener hears the
// same video events. Callbacks come on the main thread.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class TJPlacement {

    public static final Set<String> noFill = new HashSet<>();
    public static final Set<String> noContent = new HashSet<>();
    public static final Set<String> showFails = new HashSet<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        main.post(() -> {
            if (noFill.contains(name)) {
                listener.onRequestFailure(this, new TJError(204, "No content available for " + name));
                return;
            }
            contentReady = !noContent.contains(name);
            listener.onRequestSuccess(this);
            if (contentReady) {
                listener.onContentReady(this);
            }
        });
    }

    /**
     * Both checks read one flag here. In Tapjoy, content is available once a request fills but
     * ready only once it is cached, so the two can differ.
     */
    public boolean isContentAvailable() {
        return contentReady;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        main.post(() -> {
            TJVideoListener sdkVideoListener = Tapjoy.getVideoListener();
            listener.onContentShow(this);
            if (videoListener != null) videoListener.onVideoStart(this);
            if (sdkVideoListener != null) sdkVideoListener.onVideoStart();
            if (showFails.contains(name)) {
                if (videoListener != null) videoListener.onVideoError(this, "Video failed to play");
                if (sdkVideoListener != null) sdkVideoListener.onVideoError(-1);
            } else {
                if (videoListener != null) videoListener.onVideoComplete(this);
                if (sdkVideoListener != null) sdkVideoListener.onVideoComplete();
            }
            listener.onContentDismiss(this);
        });
    }
}
