/*
 * Sets the splash drawable as the activity window's background. Views drawn over the window hide
 * it without removing it.
 */
package com.belmevik.android.ui;

import android.app.Activity;

import com.belmevik.android.catalog.R;

/**
 * Shows the splash as the window's background from the start of the activity's creation, until
 * the game view draws over it.
 */
public class SplashScreen {

    public static void begin(Activity activity) {
        activity.getWindow().setBackgroundDrawableResource(R.drawable.splash);
    }
}
