/*
 * Tests that a native-described alert becomes a dialog with text fields and buttons, and that the
 * first button tap reports back to native exactly once. The native callback is shadowed to record
 * the pointer, the button identifier and the field values. A second alert with no fields is then
 * destroyed from code, which must close its dialog without a callback.
 */
package com.belmevik.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlertManagerTest.ShadowAlert.class)
public class AlertManagerTest {

    @Implements(Alert.class)
    public static class ShadowAlert {
        /**
         * Static, so it keeps entries between tests; the test clears it before use.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Implementation
        protected void nativeCallback(long pointer, String identifier, String[] values) {
            calls.add(new Object[] {pointer, identifier, values});
        }
    }

    @Test
    public void oneTapAnswersNativeOnceWithTheFieldsAndDestroyCloses() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Cleared after setup so that only calls from this test are counted.
        ShadowAlert.calls.clear();
        // The arrays are parallel, giving button identifiers, labels and types, then field names
        // and initial values; pointer 42 identifies the alert to show, destroy and report.
        AlertManager.makeAlert(42L, "Title", "Message", new String[] {"ok", "quit"},
                new String[] {"OK", "Quit"}, new Integer[] {0, 2},
                new String[] {"Name", "Mail"}, new String[] {"Ann", ""});
        AlertManager.showAlert(42L);
        // Showing is posted to the main thread, so the looper is idled before the dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        assertEquals(2, fields.size());
        // Only the second field is edited, so the first one must keep its initial value.
        fields.get(1).setText("ann@example.org");

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Two taps are made, but only one may reach native; the negative button carries the "quit"
        // identifier, so the first tap is the one reported.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowAlert.calls.size());
        assertEquals(42L, ShadowAlert.calls.get(0)[0]);
        assertEquals("quit", ShadowAlert.calls.get(0)[1]);
        // The values come back in field order: the untouched initial value, then the typed text.
        assertArrayEquals(new String[] {"Ann", "ann@example.org"}, (String[]) ShadowAlert.calls.get(0)[2]);

        AlertManager.makeAlert(43L, "Again", "", new String[] {"ok"}, new String[] {"OK"},
                new Integer[] {0}, new String[0], new String[0]);
        AlertManager.showAlert(43L);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Destroying dismisses the dialog from code; the unchanged call count shows that no
        // callback is sent.
        AlertManager.destroyAlert(43L);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(1, ShadowAlert.calls.size());
    }

    /**
     * Depth-first search that adds each EditText in layout order and does not look inside an
     * EditText for further fields.
     */
    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
