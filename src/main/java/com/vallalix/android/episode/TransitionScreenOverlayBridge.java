/*
 * Wraps a translucent full-screen dialog holding a LoadingScreenFrameLayout, used as a transition
 * overlay above the main activity. Construction, show and hide all run through runOnUiThread, so
 * calls made from one thread reach the UI in the order they were made. hide dismisses the dialog
 * rather than hiding it.
 */
package com.vallalix.android.episode;

import android.app.Dialog;
import android.view.Window;
import android.widget.FrameLayout;

import com.belmevik.android.app.MainActivity;

public class TransitionScreenOverlayBridge {

    private Dialog splashScreen;

    public TransitionScreenOverlayBridge() {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout container = MainActivity.getActivity().primaryContainer();
                    splashScreen = new Dialog(
                            MainActivity.getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    // The window feature is requested before setContentView, the order Android
                    // requires for window features.
                    splashScreen.getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                    LoadingScreenFrameLayout frame =
                            new LoadingScreenFrameLayout(container.getContext());
                    splashScreen.setContentView(frame);
                }
            });
    }

    public void show() {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashScreen.show();
                }
            });
    }

    public void hide() {
        MainActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismiss takes the dialog off screen, but the same instance is shown again on
                    // the next show call.
                    splashScreen.dismiss();
                }
            });
    }
}
