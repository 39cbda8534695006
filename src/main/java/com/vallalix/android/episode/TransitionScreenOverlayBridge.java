package com.vallalix.android.episode;

import android.app.Dialog;
import android.view.Window;
import android.widget.FrameLayout;

import com.drarovex.activity.VerdeActivity;

public class TransitionScreenOverlayBridge {

    private Dialog splashScreen;

    public TransitionScreenOverlayBridge() {
        VerdeActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout container = VerdeActivity.getActivity().primaryContainer();
                    splashScreen = new Dialog(
                            VerdeActivity.getActivity(),
                            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    splashScreen.getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
                    LoadingScreenFrameLayout frame =
                            new LoadingScreenFrameLayout(container.getContext());
                    splashScreen.setContentView(frame);
                }
            });
    }

    public void show() {
        VerdeActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashScreen.show();
                }
            });
    }

    public void hide() {
        VerdeActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    splashScreen.dismiss();
                }
            });
    }
}
