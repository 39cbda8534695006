// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the current activity, the GL thread (a
// plain worker thread here, where the engine renders) and the "Cocos2dxPrefsFile" preferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxHelper {

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static Activity sActivity = null;
    private static Handler sGLHandler = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static synchronized void runOnGLThread(Runnable runnable) {
        if (sGLHandler == null) {
            HandlerThread thread = new HandlerThread("GLThread");
            thread.start();
            sGLHandler = new Handler(thread.getLooper());
        }
        sGLHandler.post(runnable);
    }

    private static SharedPreferences getPreferences() {
        return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolForKey(String key, boolean defaultValue) {
        // For a key stored as another type, getBoolean throws ClassCastException here, while
        // Cocos2d-x reads a stored string or number as a boolean.
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void setBoolForKey(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
