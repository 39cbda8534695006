/*
 * Collects what the billing code handed to native code, so tests can assert on plain text lines.
 * Shadows append to calls from whichever thread billing calls back on. waitFor keeps pumping the
 * main looper and scanning those lines until one matches or time runs out.
 */
package com.belmevik.android.iap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevik.android.iap.util.AdjustVerifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** What the billing code handed to native code, as the tests' shadows record it. */
final class NativeCalls {

    /**
     * Synchronized because shadows append from other threads while the test thread reads.
     * Iterating still needs the list's own lock, which waitFor takes.
     */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** Runs the main looper until a native call containing the text arrived; returns it. */
    static String waitFor(String text) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms each, roughly 10 s plus looper work, before it fails.
        // Each round first runs pending main-thread tasks so their callbacks can arrive.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (String call : calls) {
                    // The first match in arrival order wins, which is why tests clear calls before
                    // waiting on a line that could repeat.
                    if (call.contains(text)) {
                        return call;
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No native call " + text + " in " + calls);
    }

    /**
     * Static, though nativeReport is an instance method: AdjustVerifier is an object made once per
     * sandbox, maybe in an earlier test class, before this shadow was in force.
     */
    @Implements(AdjustVerifier.class)
    public static class ShadowAdjustVerifier {
        @Implementation
        protected static void nativeReport(String stateString, String message, String state) {
            // Records "adjust <state> <stateString>", e.g. "adjust completed
            // iapVerificationPassed".
            calls.add("adjust " + state + " " + stateString);
        }
    }
}
