/*
 * Checks that the DraraTix player activity takes its video URL from the
 * "com.draratix.android.VIDEO_URL" intent extra and hands it to the VideoView in its
 * VideoPlayerFragment. Playback pauses and restarts with the activity, and the activity finishes
 * when no URL is given.
 */
package com.draratix.android.sdk.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import a.b.a.a.y.VideoPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DraraTixVideoPlayerActivityTest {

    @Test
    public void playsTheUrlOfItsIntentAndPausesWithIt() {
        Intent intent = new Intent().putExtra("com.draratix.android.VIDEO_URL", "https://localhost/ad.mp4");
        ActivityController<DraraTixVideoPlayerActivity> controller =
                Robolectric.buildActivity(DraraTixVideoPlayerActivity.class, intent).setup();
        // The fragment is looked up by a tag equal to its simple class name, so adding it under
        // any other tag breaks this lookup.
        VideoPlayerFragment fragment = (VideoPlayerFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(VideoPlayerFragment.class.getSimpleName());
        VideoView video = fragment.getVideoView();
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("https://localhost/ad.mp4", shadow.getVideoURIString());
        // After setup alone the video has already started, with no explicit play call.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        controller.pause();
        // Running the main looper lets any posted work run before the video state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }

    @Test
    public void finishesWithoutAUrl() {
        // With an empty intent the activity is already finishing by the end of setup.
        assertTrue(Robolectric.buildActivity(DraraTixVideoPlayerActivity.class, new Intent()).setup().get().isFinishing());
    }
}
