/*
 * Polls VAST video playback on the main thread. It fires start, quartile and progress trackers and
 * duration updates from the video's current position. While progress updates are on, it posts the
 * playback callback again after 500 ms.
 */
package com.draratix.android.sdk.activity;

import com.draratix.android.sdk.api.data.VastVideoTracking;
import com.draratix.android.sdk.utility.Utils;

import java.util.Iterator;

final class DraraTixVastViewController$9 implements Runnable {
    final DraraTixVastViewController outer;

    DraraTixVastViewController$9(DraraTixVastViewController vastViewController) {
        outer = vastViewController;
    }

    public final void run() {
        Utils.assertRunningOnMainThread();
        float duration = outer.videoView.getDuration();
        float playPos = outer.videoView.getCurrentPosition();
        // Positions are in milliseconds, so 2600 ms gives second 2.
        int currentSecond = (int) (playPos / 1000.0f);
        // Once the duration is known, fire quartile tracking and duration updates.
        if (duration > 0.0f) {
            // Fraction played: 15000 of 30000 ms gives 0.5, which does not yet pass the strict
            // greater-than midpoint test.
            float progress = playPos / duration;
            if (outer.vastTracking != null) {
                if (!outer.prepared && playPos >= 1000.0f) {
                    outer.trackStart();
                    outer.sendTrackingUrls(outer.vastTracking.starts);
                }
                if (!outer.clicked && progress > 0.25f) {
                    outer.trackFirstQuartile();
                    outer.sendTrackingUrls(outer.vastTracking.firstQuartiles);
                }
                if (!outer.skipClicked && progress > 0.5f) {
                    outer.trackMidpoint();
                    outer.sendTrackingUrls(outer.vastTracking.midPoints);
                }
                if (!outer.learnMoreClicked && progress > 0.75f) {
                    outer.trackThirdQuartile();
                    outer.sendTrackingUrls(outer.vastTracking.thirdQuartiles);
                }
            }

            // A duration update is sent only when the whole second has changed since the last
            // poll, the last second was above zero, the token and viewing ID are known, and
            // sampling allows it.
            if (!(currentSecond == outer.initialPosition || outer.initialPosition <= 0 || outer.extraUrl == null || outer.viewingId == null || !outer.isDurationUpdateAllowed())) {
                outer.eventController.sendDurationUpdateTracking(outer.extraUrl, outer.viewingId, Integer.toString(currentSecond));
            }
            outer.initialPosition = currentSecond;
        }

        if (outer.vastTracking != null) {
            Iterator<VastVideoTracking.Progress> progresses = outer.vastTracking.progresses.iterator();
            while (progresses.hasNext()) {
                VastVideoTracking.Progress element = progresses.next();
                if (element.offset < playPos) {
                    outer.sendTrackingUrl(element.URL);
                    // Removing through the iterator drops each fired offset, so it is sent at most
                    // once.
                    progresses.remove();
                }
            }
        }


        if (outer.progressUpdating) {
            outer.handler.postDelayed(outer.playbackStartCallback, 500);
        }
    }
}
