/*
 * A Robolectric test that launches MainActivity through its full setup and prints what it finds
 * instead of asserting anything. It reports whether the activity is finishing and walks the
 * content view tree, indenting each level further. It then prints MainActivity's static flags
 * about the previous session.
 */
package com.belmevik.android;

import android.view.View;
import android.view.ViewGroup;

import com.belmevik.android.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the program under Robolectric and shows what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // setup drives create, start, post-create, resume and visible, so the activity ends up
        // resumed unless it finishes itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Running: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : " (resumed)"));
        System.out.println("View tree:");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("Previous session: destroyed=" + MainActivity.getWasAppDestroyed()
                + " active=" + MainActivity.getWasAppActive() + " focused=" + MainActivity.getWasAppOnFocus()
                + " paused=" + MainActivity.getWasAppOnPause() + " notResponding=" + MainActivity.getWasAppNotResponding()
                + " crashed=" + MainActivity.getDidCrashOnLastSession());
    }

    private static void print(View view, String indent) {
        // Views without an ID print no suffix; the others print their resource entry name, so the
        // root found here prints " #content".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Walks the tree depth first, adding two spaces of indent for each level.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
