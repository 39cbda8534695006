/*
 * Checks that AdjustApplication fills the config it built from the manifest with a start delay and
 * an app secret, and that appDidLaunch hands that same config to Adjust and leaves it resumed.
 * Adjust's resumed state then follows MainActivity as it pauses and resumes.
 */
package com.drarovex.Adjust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.belmevik.android.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustApplicationTest {

    @Test
    public void startsWithDelaySecretAndEnvironmentThenFollowsTheLifecycle() {
        // the application's created state built the config from the manifest
        AdjustApplication.setDelayStart(5.5);
        // The five numbers are stored as a long array in the same order, as the assertArrayEquals
        // below checks.
        AdjustApplication.setAppSecret(1, 2, 3, 4, 5);
        AdjustApplication.appDidLaunch();

        AdjustConfig config = Adjust.getConfig();
        // The same config object the class holds in its static field, not a copy.
        assertSame(AdjustApplication.config, config);
        // The token, sandbox environment and debug log level all come from the manifest-built
        // config, not from the calls above.
        assertEquals("adjust_app_token_placeholder", config.getAppToken());
        assertEquals(AdjustConfig.ENVIRONMENT_SANDBOX, config.getEnvironment());
        assertEquals(LogLevel.DEBUG, config.getLogLevel());
        assertEquals(5.5, config.getDelayStart(), 0);
        assertArrayEquals(new long[]{1, 2, 3, 4, 5}, config.getAppSecret());
        // Adjust is resumed by appDidLaunch alone, before any activity has run.
        assertTrue(Adjust.isResumed());

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.pause();
        // Pausing the game activity pauses Adjust, and resuming it resumes Adjust.
        assertFalse(Adjust.isResumed());
        game.resume();
        assertTrue(Adjust.isResumed());
    }
}
