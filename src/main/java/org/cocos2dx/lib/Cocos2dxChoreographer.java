package org.cocos2dx.lib;

import android.os.Looper;
import android.view.Choreographer;

/**
 * A proxy class of Android API android.view.Choreographer. It pumps
 * vsync frame callbacks on its own looper thread and requests a render
 * of the surface view once per animation interval.
 *
 * @see android.view.Choreographer
 */
public class Cocos2dxChoreographer extends Thread implements Choreographer.FrameCallback {

    private static final String TAG = "Cocos2dxChoreographer";

    private static final long NANOSECONDSPERMILLISECOND = 1000000;
    private static final long NANOSECONDSPERSECOND = 1000000000L;

    /**
     * Float arithmetic gives about 16,666,666 ns, one 60 Hz frame; this is also the default
     * interval.
     */
    private static long sAnimationInterval = (long) (1.0f / 60f * NANOSECONDSPERSECOND);

    private volatile Choreographer mChoreographer;
    private Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
    private long mLastTickInNanoSeconds;
    private volatile boolean mInvalidated;
    private volatile Looper mLooper;
    private volatile boolean mPaused;

    public Cocos2dxChoreographer(final Cocos2dxGLSurfaceView cocos2dxGLSurfaceView) {
        mCocos2dxGLSurfaceView = cocos2dxGLSurfaceView;
        mLastTickInNanoSeconds = System.nanoTime();
    }

    public static boolean isAvailable() {
        return true;
    }

    public static void setAnimationInterval(final float animationInterval) {
        sAnimationInterval = (long) (animationInterval * NANOSECONDSPERSECOND);
    }

    @Override
    public void doFrame(final long frameTimeNanos) {
        if (mPaused) {
            return;
        }

        /*
         * Render on every frame when the interval is at most 1 / 60
         * seconds; otherwise render only once the next tick is due
         * within a millisecond.
         */
        if (sAnimationInterval <= 1.0f / 60.0f * NANOSECONDSPERSECOND || sAnimationInterval - (frameTimeNanos - mLastTickInNanoSeconds) <= NANOSECONDSPERMILLISECOND) {
            // The tick becomes the actual frame time. With a 1/30 s interval, a frame 16.7 ms
            // after the tick is skipped and the next one renders.
            mLastTickInNanoSeconds = frameTimeNanos;
            mCocos2dxGLSurfaceView.requestRender();
        }

        // Choreographer callbacks fire once, so each frame re-posts itself. A paused frame returns
        // before this line, which stops the pump until onResume posts again.
        mChoreographer.postFrameCallback(this);
    }

    public void invalidate() {
        // Set before the looper is read, so run sees it if the looper is not yet there to quit.
        mInvalidated = true;
        if (mLooper != null) {
            mLooper.quit();
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        if (null != mChoreographer) {
            // Before run has created the Choreographer this does nothing, because run posts the
            // first callback itself. A callback still pending from before the pause is replaced,
            // so only one frame callback is ever queued.
            mChoreographer.removeFrameCallback(this);
            mChoreographer.postFrameCallback(this);
        }
    }

    public void run() {
        // If invalidate ran before the thread started, the looper is never entered.
        if (mInvalidated) {
            return;
        }

        Thread.currentThread().setName("VSyncPump");

        // Choreographer.getInstance is per thread and needs a prepared Looper on the calling
        // thread.
        Looper.prepare();
        mChoreographer = Choreographer.getInstance();
        mChoreographer.postFrameCallback(this);
        mLooper = Looper.myLooper();
        // An invalidate that came while the looper was being prepared did not reach it.
        if (mInvalidated) {
            mLooper.quit();
        }
        Looper.loop();
        mLooper = null;
    }
}
