/*
 * setInstance stores one client in a static field, replacing any client set earlier.
 */
package com.belmevik.android.cronet;

import android.app.Activity;

/**
 * The process's network client. MainActivity makes it when the game starts and registers it as
 * the one instance.
 */
public class CronetClient {

    private static CronetClient s_instance = null;

    public CronetClient(Activity activity) {
    }

    public static void setInstance(CronetClient client) {
        s_instance = client;
    }
}
