/*
 * Checks the thank-you web view when run. If the view exists but its progress is below 100, it
 * reports a client error (when an error controller is set) and fails the load.
 */
package com.draratix.android.sdk.activity;

import com.draratix.android.sdk.utility.DraraTixErrorType;

final class DraraTixVastViewController$8 implements Runnable {
    final DraraTixVastViewController outer;

    DraraTixVastViewController$8(DraraTixVastViewController vastViewController) {
        outer = vastViewController;
    }

    public final void run() {
        if (outer.webView != null && outer.webView.getProgress() != 100) {
            if (outer.clientErrorController != null) {
                outer.clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorExitingAd, "Error loading the thank you page for vast.", 2);
            }
            outer.onLoadFailed();
        }
    }
}
