/*
 * Checks Cocos2dxChoreographer. It receives vsync frames and asks its Cocos2dxGLSurfaceView to
 * render only once the animation interval has passed, and never while paused. The first test
 * drives doFrame by hand with nanosecond timestamps; the second measures how often the running
 * game renders. Both reset the static interval to 1/60 in finally, because it is shared across
 * tests.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.Choreographer;

import com.belmevik.android.app.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxChoreographerTest {

    /**
     * One millisecond in nanoseconds, the unit doFrame takes.
     */
    private static final long MS = 1000000L;

    @Test
    public void rendersAtTheSetIntervalAndNotWhilePaused() {
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(RuntimeEnvironment.getApplication());
        Cocos2dxChoreographer pump = new Cocos2dxChoreographer(view);
        // the frame source run() would make on its own looper thread
        ReflectionHelpers.setField(pump, "mChoreographer", Choreographer.getInstance());
        // The pump's starting time; the frame times below are offsets from it.
        long tick = ReflectionHelpers.getField(pump, "mLastTickInNanoSeconds");
        Cocos2dxChoreographer.setAnimationInterval(1.0f / 30);
        try {
            // At 1/30 s, about 33.3 ms: a frame at 17 ms renders nothing, the one at 33 ms
            // renders, and 50 ms is only 17 ms after that render.
            pump.doFrame(tick + 17 * MS);
            assertEquals(0, view.getRenderRequests());
            pump.doFrame(tick + 33 * MS);
            assertEquals(1, view.getRenderRequests());
            pump.doFrame(tick + 50 * MS);
            assertEquals(1, view.getRenderRequests());

            // While paused, even a frame long past the interval renders nothing.
            pump.onPause();
            pump.doFrame(tick + 100 * MS);
            assertEquals(1, view.getRenderRequests());
            pump.onResume();
            // The same timestamp renders once the pump has resumed.
            pump.doFrame(tick + 100 * MS);
            assertEquals(2, view.getRenderRequests());

            Cocos2dxChoreographer.setAnimationInterval(1.0f / 60);
            // After the interval changes, this frame renders even though it comes only 1 ms after
            // the previous render.
            pump.doFrame(tick + 101 * MS);
            assertEquals(3, view.getRenderRequests());
        } finally {
            Cocos2dxChoreographer.setAnimationInterval(1.0f / 60);
        }
    }

    @Test
    public void theLaunchedGameIsRenderedAtTheSetInterval() throws InterruptedException {
        // a vsync every millisecond, so the renders follow the interval, not the display
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Cocos2dxGLSurfaceView view = ReflectionHelpers.getField(activity, "mGLSurfaceView");
        try {
            double atThirty = rendersPerSecond(view, 1.0f / 30);
            double atFifteen = rendersPerSecond(view, 1.0f / 15);
            // Halving the interval's rate should halve the renders, so the ratio must be 2 within
            // 0.2.
            assertEquals(2.0, atThirty / atFifteen, 0.2);
        } finally {
            Cocos2dxChoreographer.setAnimationInterval(1.0f / 60);
        }
    }

    /** Renders per second of the host's clock, which each vsync advances, at the interval given. */
    private static double rendersPerSecond(Cocos2dxGLSurfaceView view, float interval) throws InterruptedException {
        Cocos2dxChoreographer.setAnimationInterval(interval);
        // the pump runs on its own thread; let it take up the new interval
        Thread.sleep(50);
        long start = SystemClock.uptimeMillis();
        int before = view.getRenderRequests();
        Thread.sleep(300);
        // Renders counted over roughly 300 ms of the clock, scaled to renders per second.
        return (view.getRenderRequests() - before) * 1000.0 / (SystemClock.uptimeMillis() - start);
    }
}
