package com.drarovex;

import com.belmevik.android.app.MainApplication;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Static bridge to the Vungle SDK. Initialization uses the main application, and load and play
 * requests attach callbacks that forward results to static native methods. Loading proceeds only
 * once the SDK reports itself initialized, and playing only when the placement can play.
 */
public class VungleSDKShim {
    public static String getSDKVersion() {
        // Returns a fixed literal rather than asking the SDK.
        return "6.3.24";
    }

    public static void init(String appID) {
        // Initialization results are not forwarded; callers learn of them only through later
        // loadAd and canPlayAd checks.
        Vungle.init(appID, MainApplication.get(), new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementReferenceID) {
            }
        });
    }

    public static boolean canPlayAd(String placementReferenceID) {
        return Vungle.canPlayAd(placementReferenceID);
    }

    public static void loadAd(String placementReferenceID) {
        // Before initialization completes, the call returns without requesting anything and no
        // load callback reaches native code.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementReferenceID, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementReferenceId) {
                    // Success and failure share one native entry point, told apart by the boolean.
                    _onAdFinishLoadWithSuccess(true, placementReferenceId);
                }

                @Override
                public void onError(String placementReferenceId, Throwable throwable) {
                    _onAdFinishLoadWithSuccess(false, placementReferenceId);
                }
            });
        }
    }

    public static void playAd(String placementReferenceID) {
        // If the placement cannot play, nothing is shown and no native callback fires.
        if (Vungle.canPlayAd(placementReferenceID)) {
            Vungle.playAd(placementReferenceID, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String placementReferenceId) {
                    _onAdStart(placementReferenceId);
                }

                @Override
                public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                    // The call-to-action flag is dropped and the argument order is swapped to
                    // match the native signature.
                    _onAdEnd(wasSuccessfulView, placementReferenceId);
                }

                @Override
                public void onError(String placementReferenceId, Throwable throwable) {
                    _onAdPlayError(placementReferenceId, throwable.getLocalizedMessage());
                }
            });
        }
    }

    public static native void _onAdStart(String placementReferenceId);

    public static native void _onAdEnd(boolean wasSuccessfulView, String placementReferenceId);

    public static native void _onAdFinishLoadWithSuccess(boolean isSuccess, String placementReferenceId);

    public static native void _onAdPlayError(String placementReferenceId, String error);

}
