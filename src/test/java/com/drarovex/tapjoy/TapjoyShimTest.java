/*
 * Checks that TapjoyShim.connect reports each Tapjoy connect outcome to native as a notification
 * string, which the NativeShim shadow appends to calls. Tapjoy.connectFails makes later connects
 * fail. It is reset along with the list in tearDown, because both are static.
 */
package com.drarovex.tapjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.app.MainActivity;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapjoyShimTest.NativeShim.class)
public class TapjoyShimTest {

    static final List<String> calls = new ArrayList<>();

    @Implements(TapjoyShim.class)
    public static class NativeShim {
        @Implementation protected static void nativePostNotification(String notification) { calls.add(notification); }
    }

    @After
    public void tearDown() {
        Tapjoy.connectFails = false;
        calls.clear();
    }

    @Test
    public void connectReportsItsOutcomeToNative() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Options are passed as a map from name to value; the second connect shows that null is
        // accepted as well.
        TapjoyShim.connect("key", Collections.singletonMap("TJC_OPTION_ENABLE_LOGGING", "true"));
        Tapjoy.connectFails = true;
        TapjoyShim.connect("key", null);
        // Outcomes arrive on the main looper, so both are recorded only after idling, in the order
        // connect was called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("key", Tapjoy.getSdkKey());
        assertEquals(Arrays.asList("TJC_Connect_Success", "TJC_Connect_Failed"), calls);
    }
}
