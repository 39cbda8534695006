/*
 * Java side of a full-screen WebView dialog driven from native code. The public methods may be
 * called from any thread: each one posts its work to the main looper, where getDialog builds the
 * dialog lazily on first use. Native methods decide which URLs may load and receive the
 * finished-loading and should-close events. Once dismiss has run, the startedDismiss flag stops
 * those native calls and lets the WebView load any URL. setLoadingHtmlString must run before the
 * first posted task, because the loading string is passed only when the dialog is built.
 */
package com.vallalix.android.episode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallalix.android.pgcommon.ContextHolder;
import com.vallalix.android.pgcommon.FullScreenWebDialog;
import com.vallalix.android.pgcommon.PGLog;

public class EpisodeWebViewNodeBridge {
    private FullScreenWebDialog dialog;
    /**
     * Once set by dismiss, this is never cleared for this instance.
     */
    private boolean startedDismiss = false;
    private String loadingHtmlString;
    // The loading HTML string as a data: URL, used to recognize the
    // loading page in the back-stack history.
    private String loadingHtmlStringAsURL;
    private static final String TAG = "EpisodeWebViewNodeBridge";

    /**
     * Only called from runnables posted to the main looper. The dialog is built once, so later
     * changes to loadingHtmlString do not reach it.
     */
    protected FullScreenWebDialog getDialog() {
        if (dialog == null) {
            PGLog.logf(TAG, "LoadingWebView with loadingString %s",
                       loadingHtmlString);
            dialog = new FullScreenWebDialog(
                    ContextHolder.getActivity(), null, loadingHtmlString, null, 0.0);
            dialog.initializeWithScrollBars = true;
            dialog.setCancelable(false);
            dialog.setOnStopRunnable(new Runnable() {
                @Override public void run() {
                    webViewClosed();
                }
            });
            dialog.getWebView().setWebChromeClient(new WebChromeClient());
            dialog.getWebView().setWebViewClient(new WebViewClient() {
                @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Before dismiss, native code vetoes URLs. After dismiss has started, the
                    // WebView loads everything itself.
                    if (!startedDismiss && !shouldWebViewLoadUrl(url)) {
                        return true; // WebView should not load this URL.
                    } else {
                        return false; // WebView can handle this URL.
                    }
                }

                @Override public void onReceivedError(
                        WebView webView, int type, String descr, String url) {
                    PGLog.logf(TAG, "Error %d: %s (url=%s)", type, descr, url);
                }

                @Override public void onPageFinished(WebView webView, String url) {
                    PGLog.logf(TAG, "FinishedLoading: (url=%s)", url);
                    webViewFinishedLoading(url);
                }
            });
            dialog.getWebView().getSettings().setJavaScriptEnabled(true);
            dialog.getWebView().setOnKeyListener(new View.OnKeyListener() {
                    @Override public boolean onKey(View webViewGenericType, int keyCode, KeyEvent event) {
                        // Only the key-down half of a press is handled. The key-up passes through
                        // unconsumed.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false; // event not processed
                        }
                        WebView webView = (WebView)webViewGenericType;

                        switch(keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Determine if we should allow going back or just
                            // dismiss the WebView, and handle events as needed.
                            if (webView.canGoBack()) {
                                WebBackForwardList history = webView.copyBackForwardList();
                                int i = history.getCurrentIndex();
                                // This is the page a plain goBack would show.
                                WebHistoryItem currMinusOne = history.getItemAtIndex(i-1);

                                if (loadingHtmlStringAsURL == null) {
                                    // The loading HTML string may not be set yet;
                                    // treat it as empty.
                                    loadingHtmlStringAsURL = "";
                                }

                                // URLs that stand for the loading page:
                                // about:blank or a data: URL for the loading HTML.
                                String[] allowedPrefix = new String[] {
                                    "about:blank",
                                    // loadData widget shows this URL
                                    "data:" + "text/html;charset=utf-8;base64,",
                                    // loadUrl widget shows this URL
                                    loadingHtmlStringAsURL
                                };

                                // The entries are matched with equals, not as prefixes, so only an
                                // exact URL counts as a loading page.
                                if (!contains(allowedPrefix, currMinusOne.getUrl())) {
                                    webView.goBack();
                                    return true; // event processed
                                }
                                for (String allowedLoadingHtmlUrl : allowedPrefix) {
                                    // This skips the loading page only when there is a real page
                                    // before it. With history [A, loading, B] and i=2, the browser
                                    // goes back twice and lands on A. With [loading, B] and i=1,
                                    // the loop finds no match and the dialog asks to close.
                                    if (currMinusOne.getUrl().equals(allowedLoadingHtmlUrl) &&
                                        i > 1 &&
                                        !history.getItemAtIndex(i-2).getUrl().equals(allowedLoadingHtmlUrl)) {
                                        // Skip over the loading page.
                                        webView.goBack();
                                        webView.goBack();
                                        return true; // event processed
                                    }
                                }
                            }
                            // Can't go back; behave as if user clicked the "home" button
                            webViewShouldClose();
                            // This is also reached when the previous entry is the loading page and
                            // nothing usable lies before it.
                            return true; // event processed
                        }
                        return false; // event not processed
                    }
                });
        }
        return dialog;
    }

    /**
     * Linear search that matches by identity or equals, so null matches a null element. It returns
     * false for an empty array.
     */
    public static <T> boolean contains(T array[], T refElt) {
        boolean result = false;

        for(T element : array){
            if(element == refElt ||
               (refElt != null && refElt.equals(element))){
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * getDialog later builds the dialog on ContextHolder.getActivity(), so this must run before
     * the first show or load.
     */
    public static void setContext(Context context) {
        PGLog.logf(TAG, "setContext(%s)", context);
        ContextHolder.setContext(context);
    }

    /**
     * If no dialog exists yet, showing it is also what creates it.
     */
    public void show() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                PGLog.logf(TAG, "show() %s", EpisodeWebViewNodeBridge.this);
                getDialog().show();
            }
        });
    }

    public void hide() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
                @Override public void run() {
                    PGLog.logf(TAG, "hide() %s", EpisodeWebViewNodeBridge.this);
                    getDialog().hide();
                }
            });
    }

    public void dismiss() {
        // This is set on the caller's thread before posting, so page-load callbacks that arrive
        // before the dismiss runs are already suppressed.
        startedDismiss = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                PGLog.logf(TAG, "dismiss() %s", EpisodeWebViewNodeBridge.this);
                getDialog().dismiss();
            }
        });
    }

    public void loadUrl(String url) {
        // The value is captured now, on the caller's thread, as a String built by String.format,
        // and the posted task uses that value later.
        final String finalUrl = copyString(url);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                PGLog.logf(TAG, "loadUrl(%s)", finalUrl);
                getDialog().getWebView().loadUrl(finalUrl);
            }
        });
    }

    public void loadHtml(String html, String baseUrl) {
        final String finalHtmlString = copyString(html);
        final String finalBaseUrl = copyString(baseUrl);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override public void run() {
                PGLog.log(TAG, "loadHtml()");
                // Passing "base64" as the encoding means the html argument must already be
                // Base64-encoded. The MIME type and history URL are left null.
                getDialog().getWebView().loadDataWithBaseURL(
                    finalBaseUrl, finalHtmlString, null, "base64", null);
            }
        });
    }

    public void setLoadingHtmlString(String loadingHtmlString) {
        this.loadingHtmlString = copyString(loadingHtmlString);
        // NO_WRAP keeps line breaks out of the data URL, so it can equal the URL that WebView
        // history records when the loading page is shown.
        this.loadingHtmlStringAsURL = "data:text/html;charset=utf-8;base64,"
            + Base64.encodeToString(this.loadingHtmlString.getBytes(), Base64.NO_WRAP);
    }

    public void webViewFinishedLoading(String url) {
        PGLog.logf(TAG, "webViewFinishedLoading() %s", this);
        if (startedDismiss) {
            PGLog.logf(TAG, "Skipping nativeWebViewFinishedLoading()"
                       + " - WebView dismiss started for %s", this);
        } else {
            try {
                // Throwable is caught so that a failing native call is only logged instead of
                // propagating into the WebViewClient callback.
                nativeWebViewFinishedLoading(url);
            } catch (Throwable e) {
                PGLog.logf(TAG, "Failed calling nativeWebViewFinishedLoading(): %s", e);
            }
        }
    }

    /**
     * This runs through the dialog's stop runnable and currently only logs.
     */
    public void webViewClosed() {
        PGLog.logf(TAG, "webViewClosed() %s", this);
    }

    public void webViewShouldClose() {
        PGLog.logf(TAG, "webViewShouldClose() %s", this);
        if (startedDismiss) {
            PGLog.logf(TAG, "Skipping nativeWebViewShouldClose()"
                       + " - WebView dismiss started for %s", this);
        } else {
            try {
                nativeWebViewShouldClose();
            } catch (Throwable e) {
                PGLog.logf(TAG, "Failed calling nativeWebViewShouldClose(): %s", e);
            }
        }
    }

    // implemented in native code
    public native void nativeWebViewFinishedLoading(String url);
    /**
     * These are bound through JNI. shouldWebViewLoadUrl is consulted for every navigation until
     * dismiss starts.
     */
    public native void nativeWebViewShouldClose();
    public native boolean shouldWebViewLoadUrl(String url);

    @Override
    protected void finalize() {
        PGLog.logf(TAG, "finalize() %s", this);
    }

    /**
     * Null stays null. Otherwise this returns the result of formatting s with "%s".
     */
    private String copyString(String s) {
            if (s == null) {
                return null;
            } else {
                return String.format("%s",s);
            }
    }
}
