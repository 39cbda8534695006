package com.draratix.android.sdk.activity;

import android.media.AudioManager;

import com.draratix.android.sdk.utility.Utils;

/**
 * Here we implement the audio focus listener for vast ads.  If focus is lost and the videoView is playing pause it and
 * if its not playing do nothing.  If the audio focus is restored and the videoView is not playing do a delayed play attempt.
 * If the videoView is playing just do nothing.
 */
final class DraraTixVastViewController$7 implements AudioManager.OnAudioFocusChangeListener {
    final DraraTixVastViewController outer;

    DraraTixVastViewController$7(DraraTixVastViewController vastViewController) {
        outer = vastViewController;
    }

    public final void onAudioFocusChange(int focusChange) {
        Utils.assertRunningOnMainThread();
        // Ducking losses are handled like full losses, so the video is paused rather than turned
        // down. It is paused only if it is playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (outer.videoView != null && outer.videoView.isPlaying()) {
                outer.pauseVideo();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
            // Resume is deferred 500 ms rather than immediate, and only when a video exists and is
            // not already playing. A null videoView makes both branches no-ops.
            if (outer.videoView != null && !outer.videoView.isPlaying()) {
                // Resume after a 500 ms delay.
                outer.handler.postDelayed(new DraraTixVastViewController$7$1(this), 500);
            }
        }
    }
}
