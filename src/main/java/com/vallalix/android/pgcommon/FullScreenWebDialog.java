/*
 * Shows a full-screen dialog whose content is a WebView filling a RelativeLayout, loaded from a
 * URL or else from an HTML string, with an optional square close button pinned to the top-right
 * corner. initializeContents builds the view tree once; onCreate, getWebView and getImageView all
 * call it, so whichever runs first does the work. When a close delay is set, building the view
 * hides the button and stores a runnable that onCreate posts to reveal it later. An optional stop
 * runnable is run from onStop.
 */
package com.vallalix.android.pgcommon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Generic dialog which displays either a webpage (given by a url) or some simple html data. The returned
 * view is a WebView.
 */
public class FullScreenWebDialog extends Dialog {
    /**
     * Read only while the contents are built, so set it before the dialog is shown or
     * getWebView/getImageView is called; later changes have no effect.
     */
    public boolean initializeWithScrollBars = false;
    protected final String messageUrl;
    protected final String messageHtml;
    protected final String closeImageAsset;
    protected final int closeImageResource;
    /**
     * Delay in seconds before the close button appears; 0.1 or less shows it at once.
     */
    protected final double closeButtonDelay;
    protected final Activity activity;

    private WebView webView;
    private ImageView imageView;
    /**
     * Set only while building contents with a delay above 0.1; onCreate posts it once and then
     * clears it.
     */
    private Runnable showDelayedRunnable;
    private Runnable onStopRunnable;

    public FullScreenWebDialog(Activity activity, int theme, String messageUrl, String messageHtml,
            String closeImageAsset, int closeImageResource, double closeButtonDelay) {
        // A theme of 0 selects the platform's light full-screen theme without a title bar; any
        // other value is used as given.
        super(activity,
              theme == 0 ? android.R.style.Theme_Light_NoTitleBar_Fullscreen : theme);
        this.activity = activity;
        this.messageUrl = messageUrl;
        this.messageHtml = messageHtml;
        this.closeImageAsset = closeImageAsset;
        this.closeImageResource = closeImageResource;
        this.closeButtonDelay = closeButtonDelay;
    }

    public FullScreenWebDialog(Activity activity, String messageUrl, String messageHtml,
                               String closeImageAsset, double closeButtonDelay) {
        // Passes theme 0 and close resource 0, so this form gets the default theme and can only
        // take its close image from an asset.
        this(activity, 0, messageUrl, messageHtml, closeImageAsset, 0, closeButtonDelay);
    }

    public void setOnStopRunnable(Runnable onStopRunnable) {
        this.onStopRunnable = onStopRunnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initializeContents();
        if (showDelayedRunnable != null) {
            // The delay is converted from seconds to milliseconds, e.g. 2.5 becomes 2500; the
            // Handler posts to the looper of the thread running onCreate.
            new Handler().postDelayed(showDelayedRunnable, (long) (closeButtonDelay * 1000));
            showDelayedRunnable = null;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        if (onStopRunnable != null) {
            onStopRunnable.run();
        }
    }

    public void initializeContents() {
        // The null check, then the re-check under the lock, keep the view tree from being built
        // twice when more than one caller reaches it.
        if (webView == null) {
            synchronized (this) {
                if (webView == null) {
                    Context _context = getContext();
                    webView = new WebView(_context);
                    webView.setHorizontalScrollBarEnabled(initializeWithScrollBars);
                    webView.setHorizontalScrollbarOverlay(initializeWithScrollBars);
                    webView.setVerticalScrollBarEnabled(initializeWithScrollBars);
                    webView.setVerticalScrollbarOverlay(initializeWithScrollBars);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                    // A URL wins over the HTML string when both are given.
                    if (messageUrl != null) {
                        webView.loadUrl(messageUrl);
                    } else {
                        String html = messageHtml != null ? messageHtml :
                                "<html>\n<!-- Error: messageUrl and messageHtml are both null -->\n" +
                                "<body>No Data</body>\n</html>";
                        if (messageHtml == null) {
                            PGLog.log("NO DATA", "showing that error");
                        }
                        // The asset base URL lets relative links and images in the HTML resolve
                        // against the app's assets.
                        webView.loadDataWithBaseURL("file:///android_asset/", html, null, "UTF-8", null);
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    RelativeLayout layout = new RelativeLayout(_context);
                    layout.addView(webView, layoutParams);
                    // Add the close button
                    if (closeImageResource != 0) {
                        imageView = new ImageView(_context);
                        imageView.setImageResource(closeImageResource);
                    } else if (closeImageAsset != null) {
                        imageView = new ImageView(_context);
                        Drawable d = AssetUtils.loadDrawableAsset(_context, closeImageAsset);
                        imageView.setImageDrawable(d);
                    }

                    if (imageView != null) {
                        int size = getCloseButtonSize();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        imageView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    FullScreenWebDialog.this.dismiss();
                                }
                            });

                        layout.addView(imageView, params);
                        // Hidden with GONE so the button takes no space until the posted runnable
                        // makes it visible.
                        if (closeButtonDelay > .1) {
                            final ImageView finalImageView = imageView;
                            finalImageView.setVisibility(View.GONE);
                            showDelayedRunnable = new Runnable() {
                                @Override public void run() {
                                    finalImageView.setVisibility(View.VISIBLE);
                                }
                            };
                        }
                    }
                    setContentView(layout);
                }
            }
        }
    }

    /**
     * Returns one fifteenth of the longer screen side in pixels, using integer division; e.g. on
     * 1920 by 1080 the button is 1920 / 15 = 128 pixels square.
     */
    public int getCloseButtonSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return Math.max(outMetrics.heightPixels, outMetrics.widthPixels) / 15;
    }

    public WebView getWebView() {
        initializeContents();
        return webView;
    }

    public ImageView getImageView() {
        initializeContents();
        return imageView;
    }
}
