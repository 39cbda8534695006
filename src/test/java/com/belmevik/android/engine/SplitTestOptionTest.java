/*
 * Checks that SplitTestOption draws each boolean test value once per user, by weight, and stores
 * it in the SplitTestOption shared preferences. Every later builder then gets the stored value
 * back. Robolectric gives each test fresh preferences.
 */
package com.belmevik.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplitTestOptionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsEachUsersValuePerTestAcrossBuilders() {
        // weight 0 always draws true, 100 always false; later builders read the stored choice
        SplitTestOption first = new SplitTestOption.Builder(context)
                .addBoolValue("always", 0).addBoolValue("never", 100).build();
        SplitTestOption second = new SplitTestOption.Builder(context)
                .addBoolValue("always", 100).addBoolValue("never", 0).build();

        assertTrue(first.getBoolValue("always", false));
        assertFalse(first.getBoolValue("never", true));
        assertTrue(second.getBoolValue("always", false));
        assertFalse(second.getBoolValue("never", true));
        // A name that no builder added returns the caller's default.
        assertEquals(true, second.getBoolValue("unknown", true));
    }

    @Test
    public void aStoredValueOfAnotherTypeIsDrawnAgain() {
        // commit() writes at once, so the builder meets a string where a boolean belongs and draws
        // again; weight 0 makes that draw true.
        context.getSharedPreferences("SplitTestOption", Context.MODE_PRIVATE).edit()
                .putString("flag", "yes").commit();
        SplitTestOption option = new SplitTestOption.Builder(context).addBoolValue("flag", 0).build();
        assertTrue(option.getBoolValue("flag", false));
    }
}
