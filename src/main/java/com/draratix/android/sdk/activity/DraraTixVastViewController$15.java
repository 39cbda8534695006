/*
 * Handles a tap on the learn more control. Unless the ad has finished, it hides the overlay
 * controls, pauses playback and opens the click-through URL. It then reports the tap to the event
 * controller and fires the VAST click trackers.
 */
package com.draratix.android.sdk.activity;

import android.net.Uri;
import android.view.View;

import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.Utils;

/**
 * Click listener for learn more link.  Opens the click through url in a new activity or in a closable web view.
 */
final class DraraTixVastViewController$15 implements View.OnClickListener {
    final DraraTixVastViewController outer;

    DraraTixVastViewController$15(DraraTixVastViewController vastViewController) {
        outer = vastViewController;
    }

    public final void onClick(View v) {
        // Once the ad has finished, taps are ignored, so no controls change and no tracking is
        // sent.
        if (outer.finished) {
            return;
        }

        outer.learnMoreController.setVisibility(View.INVISIBLE);
        outer.videoController.setVisibility(View.INVISIBLE);
        outer.skipController.forceVisibility(View.INVISIBLE);

        outer.pauseVideo();

        String scheme = Uri.parse(outer.clickThroughUrl).getScheme();
        // A closable web view is used only when no new activity could open the URL and its scheme
        // passes the browser check. Otherwise nothing more is opened here.
        if (!Utils.openUrlInNewActivity(outer.context, outer.clickThroughUrl, outer)
                && Utils.isSupportedUriForBrowserActivity(scheme)) {
            outer.addNewClosableWebView();
            outer.closableWebView.loadUrl(outer.clickThroughUrl);
        }

        if (outer.viewingId == null) {
            DraraTixLog.e("The Viewing ID was never received before the user tapped the Learn More button");
        }
        outer.eventController.sendSharingTracking(outer.viewingId);

        // Handle vast tracking
        if (outer.vastTracking != null) {
            outer.sendTrackingUrls(outer.vastTracking.clicks);
        }
    }
}
