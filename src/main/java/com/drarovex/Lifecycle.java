/*
 * Tracks whether the app is in the foreground and passes lifecycle events to listeners that are
 * fixed at start. start replaces the listener list, resets the background flag and sends CREATED
 * with a null activity. It then registers callbacks that forward only resume and pause. dispatch
 * updates the flag before it notifies anyone, so a listener that calls isInBackground already sees
 * the new state. All of this state is held in static fields shared by the whole process.
 */
package com.drarovex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The application's lifecycle as the com.drarovex parts see it. The listeners given to start are
 * told each state (0 created, 4 resumed, 5 paused) with the application and the activity.
 */
public class Lifecycle {
    public static final int CREATED = 0;
    public static final int RESUMED = 4;
    public static final int PAUSED = 5;

    public interface Listener {
        void OnLifecycleStateChanged(int state, Application app, Activity activity);
    }

    /**
     * Empty until start runs, so anything dispatched earlier reaches no listener.
     */
    private static List<Listener> sListeners = Arrays.asList();
    private static boolean sInBackground = true;

    /**
     * Called once from Application.onCreate: dispatches the created state, then each activity's
     * resume and pause.
     */
    public static void start(final Application app, Listener... listeners) {
        // Calling start a second time replaces the listeners instead of adding to them, and it
        // registers a second set of callbacks.
        sListeners = Arrays.asList(listeners);
        sInBackground = true;
        // CREATED is sent at once with no activity, so every listener must accept a null activity
        // for that state.
        dispatch(CREATED, app, null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                dispatch(RESUMED, app, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                dispatch(PAUSED, app, activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void dispatch(int state, Application app, Activity activity) {
        // CREATED leaves the flag unchanged. When one activity pauses before the next one resumes,
        // the flag reads true for that short gap.
        if (state == RESUMED || state == PAUSED) {
            sInBackground = state == PAUSED;
        }
        for (Listener listener : sListeners) {
            listener.OnLifecycleStateChanged(state, app, activity);
        }
    }

    /**
     * The game's activity loads the native library as it is created.
     */
    public static boolean isNativeApplicationStarted() {
        // Returns true as soon as Cocos2dxActivity.getContext gives a non-null value; no native
        // code is called.
        return Cocos2dxActivity.getContext() != null;
    }

    /**
     * True until an activity resumes, and again once it pauses.
     */
    public static boolean isInBackground() {
        return sInBackground;
    }
}
