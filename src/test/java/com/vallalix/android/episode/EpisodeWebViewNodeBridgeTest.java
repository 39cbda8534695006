package com.vallalix.android.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.vallalix.android.pgcommon.FullScreenWebDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EpisodeWebViewNodeBridgeTest.ShadowBridge.class)
public class EpisodeWebViewNodeBridgeTest {

    @Implements(EpisodeWebViewNodeBridge.class)
    public static class ShadowBridge {
        /**
         * Static, so setUp clears it before every test.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void nativeWebViewFinishedLoading(String url) {
            calls.add("finished " + url);
        }

        @Implementation
        protected void nativeWebViewShouldClose() {
            calls.add("close");
        }

        @Implementation
        protected boolean shouldWebViewLoadUrl(String url) {
            calls.add("ask " + url);
            // The bridge's WebViewClient turns this answer into its override decision, checked in
            // the gating test.
            return url.startsWith("http://localhost/");
        }
    }

    private Activity activity;
    /**
     * JUnit creates a new test object for each test method, so every test gets a fresh bridge.
     */
    private final EpisodeWebViewNodeBridge bridge = new EpisodeWebViewNodeBridge();

    @Before
    public void setUp() {
        ShadowBridge.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The context is static; the dialog's base context is compared against this activity
        // below.
        EpisodeWebViewNodeBridge.setContext(activity);
        // The data URL built from this HTML is the history entry that the back test expects to be
        // skipped.
        bridge.setLoadingHtmlString("<p>Loading</p>");
    }

    @Test
    public void loadsShowsHidesAndDismissesInTheHeldActivity() {
        // Passed unchanged to loadDataWithBaseURL, as the assertions below show.
        bridge.loadHtml("PHA+aGk8L3A+", "http://localhost/");
        bridge.show();
        // show and loadHtml post their work to the main looper, so nothing is visible until the
        // looper is idled.
        idle();
        FullScreenWebDialog dialog = bridge.getDialog();
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(dialog.isShowing());
        ShadowWebView web = shadowOf(dialog.getWebView());
        assertEquals("PHA+aGk8L3A+", web.getLastLoadDataWithBaseURL().data);
        assertEquals("http://localhost/", web.getLastLoadDataWithBaseURL().baseUrl);

        // Runs the client's page-load callbacks for the current page before the next load.
        web.performSuccessfulPageLoadClientCallbacks();
        bridge.loadUrl("http://localhost/news");
        idle();
        assertEquals("http://localhost/news", web.getLastLoadedUrl());
        // The finish callback reports the loaded URL to native.
        assertTrue(ShadowBridge.calls.contains("finished http://localhost/news"));

        bridge.hide();
        idle();
        assertFalse(dialog.isShowing());
        bridge.show();
        idle();
        assertTrue(dialog.isShowing());
        bridge.dismiss();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeGatesEachNavigationUntilDismissStarts() {
        WebView webView = bridge.getDialog().getWebView();
        // A URL that native refuses is overridden (true), so the WebView will not load it; an
        // allowed URL returns false.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://evil.test/"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/a"));
        assertEquals(List.of("ask http://evil.test/", "ask http://localhost/a"), ShadowBridge.calls);

        bridge.dismiss();
        // Once dismiss has started, the client no longer asks native and returns false, so the
        // count stays at two.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://evil.test/"));
        assertEquals(2, ShadowBridge.calls.size());
    }

    @Test
    public void backWalksTheHistorySkippingTheLoadingPageThenAsksNativeToClose() {
        WebView webView = bridge.getDialog().getWebView();
        ShadowWebView web = shadowOf(webView);
        // The loading page is recorded in history as a base64 data URL of the HTML given in setUp,
        // in exactly this form.
        String loading = "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString("<p>Loading</p>".getBytes(), Base64.NO_WRAP);
        web.pushEntryToHistory("http://localhost/a");
        web.pushEntryToHistory(loading);
        web.pushEntryToHistory("http://localhost/b");
        web.pushEntryToHistory("http://localhost/c");

        // From c back to b.
        back(webView);
        assertEquals("http://localhost/b", webView.getUrl());
        // From b the loading entry is skipped, so back lands on a.
        back(webView);
        assertEquals("http://localhost/a", webView.getUrl());
        assertTrue(ShadowBridge.calls.isEmpty());
        // With no earlier entry, back asks native to close instead of navigating.
        back(webView);
        assertEquals(List.of("close"), ShadowBridge.calls);
    }

    @Test
    public void theCloseButtonAppearsAfterItsDelayAndCloses() {
        // The last argument is the close-button delay in seconds, 2.5, as the timing checks below
        // show.
        FullScreenWebDialog dialog = new FullScreenWebDialog(activity, 0, "http://localhost/terms", null,
                null, android.R.drawable.ic_menu_close_clear_cancel, 2.5);
        List<String> stopped = new ArrayList<>();
        dialog.setOnStopRunnable(() -> stopped.add("stopped"));
        dialog.show();
        assertEquals(View.GONE, dialog.getImageView().getVisibility());
        // 2400 ms is still short of the 2.5 s delay; the next 200 ms takes the total to 2600 ms,
        // past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(View.GONE, dialog.getImageView().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, dialog.getImageView().getVisibility());

        // Clicking the close button dismisses the dialog and runs the stop runnable exactly once.
        dialog.getImageView().performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("stopped"), stopped);
    }

    private static void back(WebView webView) {
        // The key listener is read by reflection from View's internal fields, because View has no
        // getter for it.
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // A return of true means the listener handled the back key itself.
        assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
