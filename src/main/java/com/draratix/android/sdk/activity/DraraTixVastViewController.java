/*
 * Presents a VAST video offer inside an activity. A VideoView plays the cached video asset, and a
 * WebView stays hidden at first; it is loaded with the catalog frame, which is fetched on a single
 * background thread, and later shows a thank-you or recovery page. onCreate builds everything and
 * wires the media, audio-focus, click and skip listeners, and many of those listeners return early
 * once the JavaScript bridge reports payout. Playback ends in showEndCard, which fires completion
 * tracking, shows the thank-you page and finishes after a delay; the finished flag makes
 * finishPresentation run its teardown once. saveState and the savedState branch of onCreate carry
 * the payout flag, thank-you URL, recovery URL and viewing id across activity re-creation.
 */
package com.draratix.android.sdk.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.analytics.EventController;
import com.draratix.android.sdk.analytics.EventType;
import com.draratix.android.sdk.api.data.Ad;
import com.draratix.android.sdk.api.data.OfferCacheEntity;
import com.draratix.android.sdk.api.data.VastVideoTracking;
import com.draratix.android.sdk.core.DependencyHolder;
import com.draratix.android.sdk.graphics.DraraTixLearnMoreController;
import com.draratix.android.sdk.graphics.DraraTixSkipController;
import com.draratix.android.sdk.graphics.DraraTixVideoController;
import com.draratix.android.sdk.graphics.DraraTixViewListener;
import com.draratix.android.sdk.graphics.SkipOffsetReachedListener;
import com.draratix.android.sdk.preload.CacheControllerIf;
import com.draratix.android.sdk.presentation.ActivityResultListener;
import com.draratix.android.sdk.utility.BaseThreadPoolExecutor;
import com.draratix.android.sdk.utility.DetachableClickListener;
import com.draratix.android.sdk.utility.HttpRequest;
import com.draratix.android.sdk.utility.DraraTixErrorType;
import com.draratix.android.sdk.utility.DraraTixLog;
import com.draratix.android.sdk.utility.DraraTixViewUtilities;
import com.draratix.android.sdk.utility.IPlayerRequest;
import com.draratix.android.sdk.utility.OfferJSInterface;
import com.draratix.android.sdk.utility.PlayerRequestTask;
import com.draratix.android.sdk.utility.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import okhttp3.hyprmx.Call;
import okhttp3.hyprmx.Callback;
import okhttp3.hyprmx.Response;

/**
 * Controller for Vast Ad interactions
 */
public class DraraTixVastViewController extends DraraTixBaseViewController {

    /**
     * WebView for presenting vast catalog frames
     */
    WebView webView;

    /**
     * VideoView for displaying vast videos
     */
    VideoView videoView;

    String adId;
    /**
     * File path that the cache controller returns for the offer's asset; the retrieval callback in
     * onCreate sets it and hands it to the VideoView.
     */
    private String videoPath;

    /**
     * VAST Specific view controllers
     */
    DraraTixVideoController videoController;
    /**
     * Created for every cached offer but added to the container only when the skip offset is
     * nonzero and below the video duration. Its parent is therefore null otherwise, which is why
     * durationUpdater and handleVideoClickAction check getParent() before using it as a visible
     * control.
     */
    DraraTixSkipController skipController;
    /**
     * Added to the layout only when the offer has a click-through URL. It is still created without
     * one, because showEndCard and updateLayoutParams touch it unconditionally.
     */
    DraraTixLearnMoreController learnMoreController;

    /**
     * Bundle from activity re-creation. When it is non-null, onCreate restores the post-payout
     * state from it and never builds the video views.
     */
    private Bundle savedState;

    /**
     * Refreshes both countdown widgets and reposts itself on handler every 200 ms while
     * progressUpdating is true; stopProgressUpdates removes its pending posts.
     */
    Runnable durationUpdater;
    /**
     * Kept so that showEndCard, onBackPressed and onDestroy can dismiss the dialog if it is still
     * showing.
     */
    AlertDialog cancellationDialog;
    /**
     * resumeVideo returns early while this field is non-null, so once a network error dialog has
     * been built the video does not resume; onHide only dismisses it and keeps the reference.
     */
    AlertDialog networkErrorDialog;
    /**
     * Created in onCreate with this controller; onBackPressed consults it before any other back
     * handling.
     */
    private DraraTixWebChromeClient webChromeClient;

    /**
     * Scheduled runnable for progress updates.
     */
    Runnable playbackStartCallback;

    /**
     * Vast video controller state
     */
    int initialPosition;
    /**
     * Skip offset taken from the cached offer and compared against videoDuration; zero means no
     * skip control is attached.
     */
    private int skipOffset;
    /**
     * Set once a click-through with the skip control visible has ended the video, so that path
     * shows the end card only once.
     */
    boolean skipClicked;

    /**
     * Cached offer looked up by ad id in onCreate. It supplies the tracking URLs, skip offset,
     * duration, click-through URL and asset key; when it is null, onCreate reports an error and
     * finishes.
     */
    @SuppressWarnings("WeakerAccess")
    OfferCacheEntity offerCacheEntity;

    /**
     * Set to true in the prepared listener, before playback starts.
     */
    boolean prepared;
    /**
     * Offer-level sampling rate used by shouldSendSampledEvent only when the global tracking
     * probability is negative; -1 sends that method to its fixed 0.2 rate.
     */
    float sampleRate;
    /**
     * First-click flag, so click trackers are sent once per controller.
     */
    boolean clicked;
    /**
     * Guards finishPresentation, so its teardown and close trackers run only once.
     */
    private boolean finished;
    /**
     * One-shot flag for the recovery-URL click path, so payout and the end card are set only on
     * the first such click.
     */
    boolean learnMoreClicked;
    /**
     * When set, video clicks open this URL and end the video. The restore branch of onCreate loads
     * it in preference to the thank-you URL.
     */
    String recoveryUrl;
    /**
     * Position recorded by pauseVideo and used by resumeVideo's seek; onCreate initialises it to
     * -1.
     */
    private int playbackPosition;
    /**
     * Click-through target from the cached offer. Its presence controls whether the learn-more
     * control is added and whether that control is re-shown on resume.
     */
    String clickThroughUrl;
    /**
     * Ensures creative-view and impression trackers are sent at most once per controller.
     */
    private boolean impressionTracked;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Once true, pauseVideo and resumeVideo leave the video view alone. The skip click and the
     * click paths that show the end card set it.
     */
    boolean endCardShowing;
    /**
     * True while the countdown runnables are scheduled; resumeVideo checks it so they are not
     * started twice.
     */
    boolean progressUpdating;
    private final Ad ad;
    final CacheControllerIf cacheController;
    final ClientErrorControllerIf clientErrorController;
    // Event controller for firing ad related events.
    final EventController eventController;
    /**
     * One-shot URL: handleVideoClickAction opens it in the external browser in preference to the
     * other URLs, then clears it.
     */
    String extraUrl;
    /**
     * Replaced in onCreate by the parameters that preloaded data builds for this ad, then passed
     * to the catalog frame request.
     */
    String requestParams;
    /**
     * Duration from the cached offer; the skip control is attached only when skipOffset is below
     * it.
     */
    private int videoDuration;
    VastVideoTracking vastTracking;
    /**
     * Defaults to true and is overwritten from the ad in onCreate. It decides whether the video
     * controller has a close button and whether back presses may open the cancellation dialog.
     */
    private boolean showCloseButton = true;
    /**
     * Main-thread handler that carries the 200 ms countdown repeats and the delayed finish after
     * the thank-you page.
     */
    final Handler handler;
    /**
     * Set when onHide dismisses a showing network error dialog, so onResume shows it again.
     */
    private boolean networkDialogPending;
    /**
     * Static and single-threaded, so catalog frame requests from all controllers run one at a
     * time.
     */
    private static final ExecutorService playerRequestExecutor = BaseThreadPoolExecutor.newFixedThreadPool("player_request_thread", 1);
    /**
     * View id given to the web view in onCreate.
     */
    @SuppressWarnings("WeakerAccess")
    public static final int DRARATIX_PRIMARY_WEBVIEW = 350;
    /**
     * Thank-you page URL reported by the JavaScript bridge at payout. showEndCard shows it; when
     * it is null, the end card shows a toast and finishes at once.
     */
    String thankYouUrl;
    /**
     * Reported by the JavaScript bridge at payout and put on the activity intent by
     * finishPresentation.
     */
    String viewingId;
    /**
     * Created in onCreate only on the cached-offer path, and used by shouldSendSampledEvent.
     */
    Random random;

    /**
     * Only stores its collaborators and must run on the main thread; every view is built later in
     * onCreate.
     */
    public DraraTixVastViewController(Activity activity, Bundle savedState, Ad ad, EventController eventController,
                                    CacheControllerIf cacheController, Handler handler,
                                    OfferStartListener offerStartListener, ClientErrorControllerIf clientErrorController,
                                    ActivityResultListener activityResultListener,
                                    long startPresentTimeStamp, String requestParams) {
        super(activity, offerStartListener, activityResultListener, startPresentTimeStamp);

        Utils.assertRunningOnMainThread();

        this.savedState = savedState;
        this.ad = ad;
        this.eventController = eventController;
        this.cacheController = cacheController;
        this.handler = handler;
        this.clientErrorController = clientErrorController;
        this.requestParams = requestParams;
    }

    /**
     * Decides whether a sampled tracking event should be sent.
     */
    boolean shouldSendSampledEvent() {
        Utils.assertRunningOnMainThread();

        // A non-negative global probability wins; otherwise the offer's sampleRate is used unless
        // it is -1, and failing that there is a fixed 20% chance compared with <=. For example, a
        // global 0.5 sends when nextFloat returns 0.3, while a negative global value with
        // sampleRate -1 sends when nextFloat returns 0.2 or less.
        if (Utils.getTrackingProbability() >= 0.0F) {
            return random.nextFloat() < Utils.getTrackingProbability();
        }
        if (sampleRate != -1.0F) {
            return random.nextFloat() < sampleRate;
        }
        return random.nextFloat() <= 0.2F;
    }

    /**
     * Once this is set, a video click opens the recovery page and ends the video, and saveState
     * keeps the value so a re-created activity loads that page.
     */
    void setRecoveryUrl(String recoveryUrl) {
        Utils.assertRunningOnMainThread();
        this.recoveryUrl = recoveryUrl;
    }

    /**
     * Shows the video and skip controllers when hidden, hides them otherwise.
     */
    void toggleVideoControls() {
        Utils.assertRunningOnMainThread();

        // The video controller's visibility decides for both, so the skip controller is forced to
        // match it even if it had been hidden or shown separately.
        if (videoController.getVisibility() == View.INVISIBLE) {
            videoController.setVisibility(View.VISIBLE);
            skipController.setVisibility(View.VISIBLE);
        } else {
            videoController.setVisibility(View.INVISIBLE);
            skipController.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Timers stop and audio focus is released first in every case. The position is recorded and
     * the view hidden only while the video is actually playing and no end card is up, so pausing
     * twice keeps the first saved position.
     */
    final void pauseVideo() {

        Utils.assertRunningOnMainThread();

        stopProgressUpdates();

        setAudioFocus(false);

        if (!endCardShowing && videoView != null && videoView.isPlaying()) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of pauseVideo: it restarts the countdown only if it is not already running,
     * requests audio focus, seeks to the saved position and starts playback. Afterwards the video
     * and skip controls are left invisible.
     */
    final void resumeVideo() {

        Utils.assertRunningOnMainThread();

        if (networkErrorDialog != null) {
            //network error popup showing, prevent video from resuming
            return;
        }

        if (!endCardShowing && videoView != null && !videoView.isPlaying()) {

            // The learn-more control is shown again on each resume, but only for offers that have
            // a click-through URL.
            if (clickThroughUrl != null) {
                learnMoreController.setVisibility(View.VISIBLE);
            }

            Utils.assertRunningOnMainThread();

            // progressUpdating keeps the two runnables from being started twice. Running them
            // directly draws the countdown at once, and durationUpdater then schedules its own 200
            // ms repeats.
            if (!progressUpdating) {
                progressUpdating = true;
                playbackStartCallback.run();
                durationUpdater.run();
            }

            setAudioFocus(true);

            videoView.setVisibility(View.VISIBLE);
            // Seeking before start restores the position that pauseVideo recorded.
            videoView.seekTo(playbackPosition);
            videoView.start();
            videoController.setVisibility(View.INVISIBLE);
            skipController.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Anchors the skip control above the video controller at the right edge. Any non-portrait
     * orientation gets a 20 dp side margin, portrait and reverse portrait get 7 dp, and the bottom
     * margin is 25 dp. It reads videoController's id, so videoController must already exist.
     */
    private RelativeLayout.LayoutParams createSkipLayoutParams() {
        final int layoutPadding;
        final int orientation = Utils.getCurrentScreenOrientation(activity);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            layoutPadding = 20;
        } else {
            layoutPadding = 7;
        }

        RelativeLayout.LayoutParams skipLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        skipLayout.addRule(RelativeLayout.ABOVE, videoController.getId());
        skipLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipLayout.setMargins(0, 0, DraraTixViewUtilities.convertDpToPixel(layoutPadding, activity), DraraTixViewUtilities.convertDpToPixel(25, activity));

        return skipLayout;
    }

    /**
     * Mirror of createSkipLayoutParams for the left edge: the same 20 dp or 7 dp side margin by
     * orientation and a 25 dp bottom margin, anchored above the video controller.
     */
    private RelativeLayout.LayoutParams createLearnMoreLayoutParams() {
        final int layoutPadding;
        final int orientation = Utils.getCurrentScreenOrientation(activity);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            layoutPadding = 20;
        } else {
            layoutPadding = 7;
        }

        RelativeLayout.LayoutParams learnMoreLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        learnMoreLayout.addRule(RelativeLayout.ABOVE, videoController.getId());
        learnMoreLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        learnMoreLayout.setMargins(DraraTixViewUtilities.convertDpToPixel(layoutPadding, activity), 0,
                0, DraraTixViewUtilities.convertDpToPixel(25, activity));

        return learnMoreLayout;
    }

    /**
     * If the ad's cancellation dialog or any of its three texts is missing, the presentation ends
     * immediately instead of asking. Otherwise the exit button ends it, and the continue button
     * has no listener, so it only dismisses the dialog.
     */
    final void showCancellationDialog() {
        Utils.assertRunningOnMainThread();

        if (ad.cancellationDialog == null
                || ad.cancellationDialog.messageText == null
                || ad.cancellationDialog.exitText == null
                || ad.cancellationDialog.continueText == null) {
            // JavaScript is switched off in the web view before finishing, on both this path and
            // the exit button path.
            webView.getSettings().setJavaScriptEnabled(false);
            finishPresentation();
            return;
        }

        final DetachableClickListener onClickListener = DetachableClickListener.wrap(
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancellationDialog != null && cancellationDialog.isShowing()) {
                            dialog.dismiss();
                        }

                        webView.getSettings().setJavaScriptEnabled(false);
                        finishPresentation();
                    }
                });

        cancellationDialog = new AlertDialog.Builder(activity)
                .setMessage(ad.cancellationDialog.messageText)
                .setNegativeButton(ad.cancellationDialog.exitText, onClickListener)
                .setPositiveButton(ad.cancellationDialog.continueText, null)
                .setCancelable(true)
                .create();

        // Touching outside or pressing back on the dialog cancels it, which has the same effect as
        // continue.
        cancellationDialog.setCanceledOnTouchOutside(true);
        // The dialog is built and stored even when the activity is finishing; it is just not
        // shown.
        if (!activity.isFinishing()) {
            cancellationDialog.show();
        }
        onClickListener.clearOnDetach(cancellationDialog);
    }

    /**
     * Builds a non-cancelable dialog whose only button finishes the presentation. Each call
     * creates a new dialog and replaces the field, which onResume relies on when it re-shows the
     * dialog after onHide.
     */
    private void showNetworkErrorDialog() {
        Utils.assertRunningOnMainThread();

        String msg = Utils.getActivityNetworkErrorMsg(activity);
        final DetachableClickListener onClickListener = DetachableClickListener.wrap(
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
                            dialog.dismiss();
                        }

                        finishPresentation();
                    }
                });

        networkErrorDialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("Ok", onClickListener)
                .setCancelable(false)
                .create();

        networkErrorDialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            networkErrorDialog.show();
        }
        onClickListener.clearOnDetach(networkErrorDialog);
    }

    /**
     * Stop the progress updates for the video timing controller.
     */
    final void stopProgressUpdates() {

        Utils.assertRunningOnMainThread();

        // This runs only while updates are active. Clearing the flag also keeps a durationUpdater
        // run already in progress from reposting.
        if (progressUpdating) {
            progressUpdating = false;
            handler.removeCallbacks(playbackStartCallback);
            handler.removeCallbacks(durationUpdater);
        }
    }

    /**
     * Builds the whole screen. The hidden web view and its JavaScript bridge are always created;
     * then the method either restores a finished payout from savedState, or, for a cached offer,
     * requests the catalog frame, retrieves the video file and builds the video and control views.
     * Every other case reports an error and finishes.
     */
    @Override
    final void onCreate() {
        super.onCreate();

        Utils.assertRunningOnMainThread();

        webView = new WebView(activity);
        webView.setTag(WebView.class.getSimpleName());
        webView.setId(DRARATIX_PRIMARY_WEBVIEW);

        final WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.BLACK);
        // Back presses are routed to this client first, so it must exist before onBackPressed can
        // run.
        webChromeClient = new DraraTixWebChromeClient(null, null, this);
        webView.setWebChromeClient(webChromeClient);
        // Load errors before payout send a client error and switch, on the UI thread, to the
        // network error dialog through onLoadFailed; after payout they are ignored.
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                if (payoutComplete) {
                    return;
                }

                Throwable exception = error != null ? new Throwable(error.toString()) : null;
                DraraTixLog.d("Web Resource error in VAST loading URL.");
                clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeCatalogFrameRequestFailed, exception, "Web Resource error in VAST loading URL.", 2);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        onLoadFailed();
                    }
                });
            }

            // Only HTTP errors for the main frame count, and only on API 23 and later, where
            // WebResourceRequest.isForMainFrame is available. Errors for subresources such as
            // images or scripts are ignored.
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                if (payoutComplete) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && request != null && request.isForMainFrame()) {
                    Throwable exception = errorResponse != null ? new Throwable(errorResponse.toString()) : null;
                    DraraTixLog.d("HTTP error in VAST loading URL.");
                    clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeCatalogFrameHTTPError, exception, "HTTP error in VAST loading URL.", 2);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            onLoadFailed();
                        }
                    });
                }
            }
        });

        Utils.assertRunningOnMainThread();

        // The page calls this bridge to report payout. Only the first report counts, and it stores
        // the thank-you URL and viewing id that showEndCard, saveState and finishPresentation use.
        final OfferJSInterface ojsi = new OfferJSInterface();
        ojsi.setOnJSEventListener(new OfferJSInterface.OnJSEventListener() {
            @Override
            public void onPayoutComplete(final String thankYouUrl, final String viewingId) {
                if (payoutComplete) {
                    return;
                }
                payoutComplete = true;

                DraraTixVastViewController.this.thankYouUrl = thankYouUrl;
                DraraTixVastViewController.this.viewingId = viewingId;
            }
        });
        // Page scripts reach the bridge under this name, so the page and this string must agree.
        webView.addJavascriptInterface(ojsi, "AndroidOfferViewerJavascriptInterface");

        Utils.assertRunningOnMainThread();

        //Add the webView
        //The webview will host the catalog frame and recovery frame
        contentContainer.addView(webView, layoutParams);
        // Stays hidden during video playback; showEndCard or the restore path makes it visible.
        webView.setVisibility(View.GONE);

        // After re-creation the video is not rebuilt. With payout complete, the recovery page wins
        // over the thank-you page, and the return skips finishPresentation so the page stays up;
        // with neither URL, or with payout incomplete, the presentation finishes.
        if (savedState != null) {
            payoutComplete = savedState.getBoolean("payout_complete");
            thankYouUrl = savedState.getString("thank_you_url");
            viewingId = savedState.getString("viewing_id");
            recoveryUrl = savedState.getString("recovery_url");
            if (payoutComplete) {
                webView.setVisibility(View.VISIBLE);
                if (recoveryUrl != null) {
                    webView.loadUrl(recoveryUrl);
                    return;
                } else if (thankYouUrl != null) {
                    webView.loadUrl(thankYouUrl);
                    return;
                } else {
                    DraraTixLog.e("thank_you_url cannot be null, when payout is complete.");
                    clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeSDKInternalError, "thank_you_url cannot be null, when payout is complete.", 4);
                }
            }
            finishPresentation();
        } else if (ad != null) {
            showCloseButton = ad.showCloseButton;
            adId = ad.getId();

            // Fetched only on this path, so setAudioFocus does nothing in the restore path.
            audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

            Utils.assertRunningOnMainThread();

            // A transient loss only pauses, without saving the position or hiding the view as
            // pauseVideo does. Regaining focus goes through resumeVideo, which seeks to the last
            // position pauseVideo saved, and a permanent loss stops playback.
            audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(final int focusChange) {
                    Utils.assertRunningOnMainThread();
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            if (videoView != null) {
                                videoView.pause();
                            }
                            stopProgressUpdates();
                            break;

                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (videoView != null) {
                                resumeVideo();
                            }
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                            if (videoView != null) {
                                videoView.stopPlayback();
                            }
                            stopProgressUpdates();
                            break;
                    }
                }
            };

            // A missing cache entry sends control to the error branch at the end of this method.
            offerCacheEntity = cacheController.getOfferCacheMap().get(ad.getId());
            if (offerCacheEntity != null) {
                vastTracking = offerCacheEntity.vastVideoTracking;
                skipOffset = offerCacheEntity.skipOffset;
                videoDuration = offerCacheEntity.videoDuration;
                clickThroughUrl = offerCacheEntity.clickThroughUrl;

                // The catalog frame request is skipped when a thank-you URL is already known.
                if (thankYouUrl == null) {
                    //thank you url not set, hit vast catalog frame & load it
                    final Ad catalogAd = ad;

                    Utils.assertRunningOnMainThread();

                    requestParams = DependencyHolder.INSTANCE.getPreloadedData().
                            getParametersForCatalogFrameRequest(catalogAd.getId(), requestParams);

                    // Runs on the shared single-thread executor. On success the frame HTML is
                    // loaded into the web view on the UI thread with the ad's base URL, so
                    // relative links resolve against it, and an AD_AVAILABLE event is sent with
                    // the presentation start timestamp.
                    new PlayerRequestTask(new IPlayerRequest() {
                        @Override
                        public void onPlayerRequestSuccess(final String response) {
                            //Marshall the result back to the ui thread
                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    Utils.assertRunningOnMainThread();

                                    ViewParent parent = webView.getParent();

                                    if (parent instanceof ViewGroup) {
                                        ((ViewGroup) parent).removeView(webView);
                                    }

                                    webView.loadDataWithBaseURL(catalogAd.getBaseUrl(), response, "text/html; charset=UTF-8", "UTF-8", null);
                                    eventController.sendMillisecondEvent(EventType.AD_AVAILABLE, catalogAd.getId(), startPresentTimeStamp);
                                }
                            });
                        }

                        @Override
                        public void onPlayerRequestFailed(final String errorMessage) {
                            // A failure after payout is ignored; before payout it is reported and
                            // the network error dialog is shown on the UI thread.
                            if (!payoutComplete) {
                                DraraTixLog.d("HTTP CatalogFrame error when loading webView");
                                clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeCatalogFrameHTTPError, "HTTP CatalogFrame error when loading webView", 2);
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        onLoadFailed();
                                    }
                                });
                            }
                        }
                    }, catalogAd.catalogFrameUrl).executeOnExecutor(playerRequestExecutor, requestParams);
                }

                random = new Random();
                progressUpdating = false;
                // -1 marks that no playback position has been saved yet.
                playbackPosition = -1;
                initialPosition = -1;

                // Pauses the cache's disk work while the asset path is looked up; showEndCard,
                // finishPresentation and onDestroy later call resumeDiskIOExecutor. A null path
                // means the cache entry claims an asset that is not there, so the asset is marked
                // incomplete, deleted from disk and reported, and the presentation finishes.
                cacheController.pauseAndRetrieveAssetFilePath(offerCacheEntity.assetKey, new CacheControllerIf.RetrieveAssetFileListener() {
                    public void onResult(final String assetFilePath) {
                        Utils.assertRunningOnMainThread();
                        if (assetFilePath == null) {
                            DraraTixLog.e("Video does not exist, even though assetCacheEntity  is stating it is completed.");
                            cacheController.setAssetIncomplete(offerCacheEntity.assetKey);
                            cacheController.removeAssetFromDisk(offerCacheEntity.assetKey);
                            clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeVastPlayerError , "Video does not exist, even though assetCacheEntity  is stating it is completed.", 4);
                            finishPresentation();
                        } else {
                            videoPath = assetFilePath;
                            // Setting the path makes the VideoView prepare the file; playback
                            // begins in the prepared listener below.
                            videoView.setVideoPath(videoPath);
                        }
                    }
                }, activity);

                Utils.assertRunningOnMainThread();

                final VideoView video = new VideoView(activity.getApplicationContext());
                video.setTag(VideoView.class.getSimpleName());
                video.setId(850);

                // Marks the player prepared, adjusts the stream type by reflection when that
                // private field exists, installs a buffering listener and starts playback. All of
                // this is skipped after payout.
                video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        if (payoutComplete) {
                            return;
                        }

                        Utils.assertRunningOnMainThread();

                        prepared = true;
                        try {
                            // A missing field is silently ignored, and other reflection failures
                            // are only printed, so preparation always goes on to start the video.
                            Field f = mp.getClass().getDeclaredField("mAudioOutput"); //Try to find the field
                            f.setAccessible(true);
                            int output = (Integer) f.get(mp); //Get its value

                            if (output == 5) { //Check if the values are correct
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            }
                        } catch (NoSuchFieldException e) {
                            //Invalid field, use the default methods
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        // Buffering notifications only refresh the countdown when buffering ends.
                        // Returning false leaves the info event to the player's default handling.
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
                                if (payoutComplete) {
                                    return false;
                                }

                                //Update the timing controller's UI as the buffer has updated.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //READY TO START PLAYBACK
                                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                            //Update the video timing controller UI to include the end of the timer
                                            durationUpdater.run();
                                        }
                                    }
                                });
                                return false;
                            }
                        });

                        // Starts playback directly rather than through resumeVideo, so neither
                        // audio focus nor the countdown timers are started here.
                        video.start();
                    }
                });

                // A natural end calls showEndCard with true, which sends the completion trackers;
                // skip and click paths pass false instead.
                video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        if (payoutComplete) {
                            return;
                        }
                        //Show the end card view
                        showEndCard(true);
                    }
                });

                Utils.assertRunningOnMainThread();
                // A tap anywhere on the container acts like the learn-more button, until payout.
                contentContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (payoutComplete) {
                            return;
                        }

                        handleVideoClickAction();
                    }
                });

                // Returning true marks the error handled, so MediaPlayer does not go on to its
                // completion handling, as MediaPlayer.OnErrorListener documents; the network dialog
                // is shown instead.
                video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // After payout, returning false lets MediaPlayer go on to the completion
                        // listener, which itself returns early in that case.
                        if (payoutComplete) {
                            return false;
                        }

                        DraraTixLog.e("VAST Player error.");
                        clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeVastPlayerError , "VAST Player error.", 2);
                        showNetworkErrorDialog();
                        return true;
                    }
                });

                // The field is assigned only after every listener is attached.
                videoView = video;
                videoView.requestFocus();

                Utils.assertRunningOnMainThread();

                // The close button and its listener exist only when the ad allows a close button;
                // after payout a tap on it is ignored.
                videoController = new DraraTixVideoController(activity.getApplicationContext(), showCloseButton);
                if (showCloseButton) {
                    videoController.setCloseButtonOnClickListener(new DraraTixViewListener() {
                        @Override
                        public void onClick() {
                            if (payoutComplete) {
                                return;
                            }

                            showCancellationDialog();
                        }
                    });
                }
                videoController.setVisibility(View.INVISIBLE);

                Utils.assertRunningOnMainThread();

                // Layout comes from the controller's own static helper, which updateLayoutParams
                // reapplies on rotation.
                contentContainer.addView(videoController, DraraTixVideoController.getVideoControllerLayout(activity));

                //If skipOffset is zero, do not present the controller
                skipController = new DraraTixSkipController(activity, skipOffset);
                // For example, skipOffset 5 with videoDuration 30 attaches the skip control, while
                // an offset of 0, or 30 with a duration of 30, leaves it unattached and hidden for
                // good.
                if (skipOffset != 0 && skipOffset < videoDuration) {

                    skipController.setOnSkipOffsetReachedListener(new SkipOffsetReachedListener() {
                        @Override
                        public void onSkipOffsetReached() {
                            if (payoutComplete) {
                                return;
                            }

                            //Show the skip controller when the point in videoView is reached.
                            skipController.setVisibility(View.VISIBLE);
                        }
                    });

                    // Sends the skip trackers and ends the video without completion trackers.
                    // Unlike the other listeners, it does not check payoutComplete.
                    skipController.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (vastTracking != null) {
                                sendTrackingUrls(vastTracking.skips);
                            }
                            //Show the end card to prevent further ad viewing
                            endCardShowing = true;
                            showEndCard(false);
                        }
                    });

                    Utils.assertRunningOnMainThread();

                    contentContainer.addView(skipController, createSkipLayoutParams());
                }

                // Always created, but given a listener and added to the layout only when a
                // click-through URL exists.
                learnMoreController = new DraraTixLearnMoreController(activity);
                if (clickThroughUrl != null) {
                    learnMoreController.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            if (payoutComplete) {
                                return;
                            }

                            handleVideoClickAction();
                        }
                    });

                    Utils.assertRunningOnMainThread();

                    contentContainer.addView(learnMoreController, createLearnMoreLayoutParams());
                    //Only make the learn more button visible if we have a url to show
                    learnMoreController.setVisibility(View.VISIBLE);
                }

                // Raises the controls in this order, so the later ones sit on top; the video view
                // itself is inserted at index 0, beneath everything, at the end of this branch.
                videoView.bringToFront();
                videoController.bringToFront();
                skipController.bringToFront();
                learnMoreController.bringToFront();

                // Creative-view and impression trackers are sent once, as soon as the views are
                // built and before playback has begun.
                if (!impressionTracked && vastTracking != null) {
                    impressionTracked = true;
                    sendTrackingUrls(vastTracking.creativeViews);
                    sendTrackingUrls(vastTracking.impressionTracker);
                }

                Utils.assertRunningOnMainThread();

                playbackStartCallback = new Runnable() {
                    @Override
                    public void run() {

                        if (payoutComplete) {
                            return;
                        }

                        Utils.assertRunningOnMainThread();
                        durationUpdater.run();
                    }
                };

                Utils.assertRunningOnMainThread();

                // Both widgets get the remaining time; for example, a duration of 30000 ms at
                // position 12000 gives 18000 remaining, and the skip wheel also receives the 12000
                // elapsed.
                durationUpdater = new Runnable() {
                    @Override
                    public void run() {

                        videoController.updateDurationWidget(videoView.getDuration() - videoView.getCurrentPosition());
                        //Ensure skip controller is ready before trying to update its completion wheel.
                        if (skipController.getParent() != null) {
                            skipController.updateDurationWidget(videoView.getCurrentPosition(), videoView.getDuration() - videoView.getCurrentPosition());
                        }

                        //Check a state variable to know whether we should continue to update the timing controller.
                        if (progressUpdating) {
                            // Reposts only while progressUpdating is true, so stopProgressUpdates
                            // ends the 200 ms loop.
                            handler.postDelayed(durationUpdater, 200);
                        }
                    }
                };

                Utils.assertRunningOnMainThread();

                //Add the videoView to the content container.
                contentContainer.addView(videoView, 0, layoutParams);
            } else {
                // Reached when the ad is not in the offer cache, so there is no asset or tracking
                // data to play.
                DraraTixLog.e("Ad state is not valid. The operation could not be completed.");
                clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeVastPlayerError , "Ad state is not valid. The operation could not be completed.", 4);
                finishPresentation();
            }
        } else {
            // Neither saved state nor an ad is available, so nothing can be presented.
            DraraTixLog.e("Ad is null. The operation could not be completed. VAST Asset Removed before Ad presented.");
            clientErrorController.sendClientError(DraraTixErrorType.HYPRErrorTypeSDKInternalError , "Ad is null. The operation could not be completed. VAST Asset Removed before Ad presented.", 4);
            finishPresentation();
        }
    }

    /**
     * Keeps only the post-payout values. The video position is not saved, so a re-created activity
     * either shows the restored page or finishes.
     */
    @Override
    final void saveState(final Bundle savedInstanceState) {
        savedInstanceState.putBoolean("payout_complete", payoutComplete);
        savedInstanceState.putString("thank_you_url", thankYouUrl);
        savedInstanceState.putString("recovery_url", recoveryUrl);
        savedInstanceState.putString("viewing_id", viewingId);
    }

    private void setAudioFocus(boolean focused) {
        Utils.assertRunningOnMainThread();

        // audioManager is null until the cached-offer branch of onCreate runs, and it stays null
        // in the restore path.
        if (audioManager == null) {
            //if context has not been set we can't do anything here.
            return;
        }

        // Asks for full focus on STREAM_MUSIC; the listener built in onCreate handles later losses
        // and regains.
        if (focused) {
            //Request audio focus so we get interrupted if the user receives a phone call or something
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Request sending a tracking url list.
     */
    private void sendTrackingUrls(List<String> trackingUrls) {
        Utils.assertRunningOnMainThread();

        // A null list is accepted and ignored, and each URL is sent without waiting for the
        // others.
        if (trackingUrls == null) {
            return;
        }

        for (String trackingUrl : trackingUrls) {
            sendTrackingUrl(trackingUrl);
        }
    }

    /**
     * Sends a request to the tracking endpoint for the vast video.
     *
     * @param url that should be requested.
     */
    final void sendTrackingUrl(final String url) {

        // Invalid URLs are dropped silently. The request runs asynchronously through OkHttp's
        // enqueue: failures are only logged, responses are closed to release their connections,
        // and an IllegalStateException is logged rather than thrown.
        if (Utils.isValidUrl(url)) {

            try {

                HttpRequest.createGet(url).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DraraTixLog.d("Failed to hit tracking endpoint: " + url);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response != null) {
                            response.close();
                        }
                    }
                });

            } catch (IllegalStateException e) {
                DraraTixLog.e("Error sending vast tracking for url " + url
                        + " with error msg - " + e.getMessage());
            }
        }
    }

    /**
     * Ends the video phase. It hides the controls, removes any pop-up web view without resuming,
     * releases audio focus and timers, and sends completion trackers only when notifyCompletion is
     * true. It then shows the thank-you page and finishes 8 seconds later, or, with no thank-you
     * URL, shows a toast and finishes at once.
     */
    final void showEndCard(final boolean notifyCompletion) {
        Utils.assertRunningOnMainThread();

        // Resumes the cache disk work paused while the asset path was retrieved in onCreate.
        cacheController.resumeDiskIOExecutor();

        videoController.setVisibility(View.GONE);
        skipController.setVisibility(View.GONE);
        learnMoreController.setVisibility(View.GONE);

        // Passing false keeps the override from calling resumeVideo.
        removeNewClosableWebViewAndResumeOffer(false);

        setAudioFocus(false);
        stopProgressUpdates();

        if (notifyCompletion && vastTracking != null) {
            sendTrackingUrls(vastTracking.completes);
        }

        Utils.assertRunningOnMainThread();

        if (thankYouUrl != null) {
            //thank you url show it in the event something goes wrong thank you url will fire
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(thankYouUrl);
            //waiting for thank you url to display
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishPresentation();
                }
            }, 8000);
        } else {
            // If the activity is already finishing, neither the toast nor finishPresentation
            // happens here.
            if (!activity.isFinishing()) {
                //Toast notification that something has gone wrong making your webView issue
                DraraTixViewUtilities.showProblemToast(activity, "There was a problem with the network call.");
                DraraTixLog.d("Error with call to catalog frame for vast");
                finishPresentation();
            }
        }

        if (cancellationDialog != null && cancellationDialog.isShowing()) {
            cancellationDialog.dismiss();
        }

        // The video is hidden last, after the web view has been made visible.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Method for calling vast specific teardown for finish presentation
     */
    @Override
    protected final void finishPresentation() {
        Utils.assertRunningOnMainThread();

        // The finished flag makes teardown run only once, whichever of the dialog, timer, error or
        // back-press paths calls it first; the delayed call posted by showEndCard then does
        // nothing. Close trackers fire here, and the viewing id is put on the activity intent
        // before the base class finishes.
        if (!finished) {
            if (cacheController != null) {
                cacheController.resumeDiskIOExecutor();
            }
            finished = true;

            if (webView != null) {
                // Loading a blank page replaces the catalog or thank-you page before the base
                // class finishes.
                webView.loadUrl("about:blank");
            }
            if (vastTracking != null) {
                sendTrackingUrls(vastTracking.closes);
            }
            activity.getIntent().putExtra("draratix_viewing_id_key", viewingId);
            super.finishPresentation();
        }
    }

    @Override
    final void onBackPressed() {
        // Checked in priority order: the chrome client first, then a visible closable web view is
        // popped, then after payout or with finishOnBackPressed set the presentation ends.
        // Otherwise back toggles the cancellation dialog, and does nothing while the close button
        // is hidden.
        if (webChromeClient.onHandleBackPressed()) {
            // back press handled by the web chrome client
        } else if (closableWebViewLayout != null && closableWebViewLayout.getVisibility() == View.VISIBLE) {
            closableWebViewLayout.popWebViewFromBackStack(DraraTixVastViewController.this);
        } else if (payoutComplete || finishOnBackPressed) {
            finishPresentation();
        } else {
            if (showCloseButton) {
                if (cancellationDialog != null && cancellationDialog.isShowing()) {
                    cancellationDialog.dismiss();
                } else {
                    showCancellationDialog();
                }
            }
        }
    }

    @Override
    final ViewGroup getContentContainer() {
        Utils.assertRunningOnMainThread();
        return contentContainer;
    }

    /**
     * Method for calling vast specific pausing for hideOffer.
     */
    @Override
    /* package */ final void onHide() {
        //Dismiss shown dialogs if app undergoes active state lifecycle change
        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            // Remembered so onResume shows a new dialog. Dismissing leaves the field non-null,
            // which keeps resumeVideo from restarting the video.
            networkDialogPending = true;
            networkErrorDialog.dismiss();
        }
        super.onHide();
    }

    /**
     * Method for calling vast specific teardown for destroy
     */
    @Override
    /* package */ final void onDestroy() {

        // Releases resources in order: disk IO is resumed, audio focus dropped, the video stopped
        // and cleared, the web view detached and destroyed, and then both dialogs dismissed.
        // finishPresentation checks webView for null, so a later call skips the page reset.
        if (cacheController != null) {
            cacheController.resumeDiskIOExecutor();
        }

        setAudioFocus(false);

        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }

        if (webView != null) {
            if (webView.getParent() != null) {
                Utils.assertRunningOnMainThread();
                contentContainer.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        if (cancellationDialog != null && cancellationDialog.isShowing()) {
            cancellationDialog.dismiss();
        }

        if (networkErrorDialog != null && networkErrorDialog.isShowing()) {
            networkErrorDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    final void updateLayoutParams() {
        // Reapplies the orientation-dependent layouts after a configuration change, and is skipped
        // after payout. All three controllers must exist; onCreate creates them only on the
        // cached-offer path.
        if (!payoutComplete) {
            learnMoreController.setLayoutParams(createLearnMoreLayoutParams());
            skipController.setLayoutParams(createSkipLayoutParams());
            videoController.setLayoutParams(DraraTixVideoController.getVideoControllerLayout(activity));
        }
    }

    /**
     * Called on the UI thread for catalog frame failures. It blanks the page, stops a playing
     * video and shows the network error dialog, which then blocks resumeVideo. It does nothing
     * once the activity is finishing.
     */
    protected final void onLoadFailed() {
        Utils.assertRunningOnMainThread();
        if (activity.isFinishing()) {
            return;
        }
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        showNetworkErrorDialog();
    }

    /**
     * Method for calling vast specific pause for activity onPause
     */
    @Override
    void onPause() {
        // pauseVideo also releases audio focus and stops the countdown timers.
        pauseVideo();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Method for calling vast specific resume conditions for activity onResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }

        // Re-shows the dialog that onHide dismissed, and also rebuilds one that is still showing.
        if (networkErrorDialog != null && (networkErrorDialog.isShowing() || networkDialogPending)) {
            showNetworkErrorDialog();
            networkDialogPending = false;
        }

        if (closableWebViewLayout == null) {
            // the user has closed the new WebView, nothing more to process here
            resumeVideo();
        }
    }

    /**
     * Only a true argument resumes playback; showEndCard passes false so the finished video stays
     * stopped.
     */
    @Override
    public void removeNewClosableWebViewAndResumeOffer(boolean resumeOffer) {
        DraraTixLog.d("Removing WebView with closable nav bar.");
        super.removeNewClosableWebViewAndResumeOffer(resumeOffer);
        if (resumeOffer) {
            resumeVideo();
        }
    }

    /**
     * URL priority is a pending extraUrl, then recoveryUrl, then clickThroughUrl. On the recovery
     * path the first click marks payout complete and shows the end card, and later clicks only
     * reopen the browser. On the click-through path the end card follows only when the skip
     * control is attached and visible, that is, once the skip offset has been reached, and only
     * once.
     */
    private void handleVideoClickAction() {
        Utils.assertRunningOnMainThread();

        // Click trackers fire only on the first click, and only when the offer has tracking data.
        if (!clicked) {
            if (vastTracking != null) {
                sendTrackingUrls(vastTracking.clicks);
            }
            clicked = true;
        }

        // extraUrl is cleared after opening, so the next click falls through to the other URLs.
        if (extraUrl != null) {
            beginPresentExternalBrowser(extraUrl);
            extraUrl = null;
        } else if (recoveryUrl != null) {
            if (!learnMoreClicked) {
                learnMoreClicked = true;
                payoutComplete = true;
                endCardShowing = true;
                showEndCard(false);
            }
            beginPresentExternalBrowser(recoveryUrl);
        } else if (clickThroughUrl != null) {
            beginPresentExternalBrowser(clickThroughUrl);
            if (skipController.getParent() != null && skipController.getVisibility() == View.VISIBLE && !skipClicked) {
                //If video is at offset, we know that they have clicked through to the app store.
                skipClicked = true;
                endCardShowing = true;
                showEndCard(false);
            }
        }
    }
}
