/*
 * Receives the result of the player request made for a VAST ad, on the main thread. A failed or
 * incomplete response reports a client error and fails the load. A complete one stores the
 * thank-you URL, viewing ID, duration-update sample rate and token on the controller for later
 * tracking.
 */
package com.draratix.android.sdk.activity;

import android.text.TextUtils;

import com.draratix.android.sdk.api.data.Ad;
import com.draratix.android.sdk.api.data.Trampoline;
import com.draratix.android.sdk.utility.DraraTixErrorType;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.PlayerRequestTask;
import com.draratix.android.sdk.utility.Utils;

final class DraraTixVastViewController$17 implements PlayerRequestTask.PlayerRequestTaskListener {
    final DraraTixVastViewController outer;
    final Ad ad;

    DraraTixVastViewController$17(DraraTixVastViewController vastViewController, Ad ad) {
        outer = vastViewController;
        this.ad = ad;
    }

    public final void onComplete(boolean success, String data, Trampoline trampoline) {
        Utils.assertRunningOnMainThread();
        // The trampoline fields are read only after success and non-null data have passed. An
        // empty reward token, viewing ID or token counts as failure even when the request
        // succeeded.
        if (!success || data == null || TextUtils.isEmpty(trampoline.rewardToken)
                || TextUtils.isEmpty(trampoline.viewingId) || TextUtils.isEmpty(trampoline.token)) {
            DraraTixLog.e("Error with call to catalog frame for vast with ad id: " + ad.getId());
            outer.clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorExitingAd, "Error with call to catalog frame for vast.", 3);
            outer.onLoadFailed();
        } else {
            outer.thankYouUrl = data;
            outer.viewingId = trampoline.viewingId;
            outer.sampleRate = trampoline.probabilityOfDurationUpdate;
            outer.extraUrl = trampoline.token;
        }
    }
}
