package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import android.view.Choreographer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxChoreographerTest {

    private static final long MS = 1000000L;

    @Test
    public void rendersAtTheSetIntervalAndNotWhilePaused() {
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(RuntimeEnvironment.getApplication());
        Cocos2dxChoreographer pump = new Cocos2dxChoreographer(view);
        // the frame source run() would make on its own looper thread
        ReflectionHelpers.setField(pump, "mChoreographer", Choreographer.getInstance());
        long tick = ReflectionHelpers.getField(pump, "mLastTickInNanoSeconds");
        Cocos2dxChoreographer.setAnimationInterval(1.0f / 30);
        try {
            pump.doFrame(tick + 17 * MS);
            assertEquals(0, view.getRenderRequests());
            pump.doFrame(tick + 33 * MS);
            assertEquals(1, view.getRenderRequests());
            pump.doFrame(tick + 50 * MS);
            assertEquals(1, view.getRenderRequests());

            pump.onPause();
            pump.doFrame(tick + 100 * MS);
            assertEquals(1, view.getRenderRequests());
            pump.onResume();
            pump.doFrame(tick + 100 * MS);
            assertEquals(2, view.getRenderRequests());

            Cocos2dxChoreographer.setAnimationInterval(1.0f / 60);
            pump.doFrame(tick + 101 * MS);
            assertEquals(3, view.getRenderRequests());
        } finally {
            Cocos2dxChoreographer.setAnimationInterval(1.0f / 60);
        }
    }
}
