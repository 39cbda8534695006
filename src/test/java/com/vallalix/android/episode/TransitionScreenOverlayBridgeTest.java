/*
 * Checks that TransitionScreenOverlayBridge, once the game activity exists, shows a dialog whose
 * content root holds a LoadingScreenFrameLayout, then hides it. Both show and hide post their work
 * to the main looper, so the looper is idled before each check.
 */
package com.vallalix.android.episode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.belmevik.android.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransitionScreenOverlayBridgeTest {

    @Test
    public void theOverlayShowsOverTheGameAndHides() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TransitionScreenOverlayBridge overlay = new TransitionScreenOverlayBridge();
        overlay.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge does not expose its dialog, so the most recently created dialog is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LoadingScreenFrameLayout);

        overlay.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
