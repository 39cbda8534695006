package com.belmevik.android.cronet;

import android.app.Activity;
import android.content.Context;

/**
 * The process's network client. MainActivity makes it when the game starts and registers it as
 * the one instance.
 */
public class CronetClient {

    private static CronetClient s_instance = null;

    private final Context context;

    public CronetClient(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public static void setInstance(CronetClient client) {
        s_instance = client;
    }
}
