/*
 * A static slot for one context, shared by the whole process. setContext overwrites it, and both
 * getters return whatever was stored last, which is null before the first set.
 */
package com.vallalix.android.pgcommon;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the context native code hands over (the game's activity), for the Java helpers that need
 * one.
 */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Null when the held context is not an activity.
     */
    public static Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }
}
