package com.belmevik.android.minolin;

import com.belmevik.android.app.MainActivity;
import com.belmevik.android.catalog.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.minolin.tapsdk.MinoLin;
import com.minolin.tapsdk.callback.TRErrorCallback;
import com.minolin.tapsdk.callback.TRQQDataCallback;
import com.minolin.tapsdk.callback.TRRewardCallback;
import com.minolin.tapsdk.callback.TRSdkReadyCallback;
import com.minolin.tapsdk.models.TRReward;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Singleton bound to MainActivity. Tracks SDK readiness and relays readiness, rewards and errors
 * to native code.
 */
public class MinoLinProxy {

    private static MinoLinProxy instance;
    private MainActivity mainActivity;

    private enum SDKStatus {
        READY,
        NOT_READY,
        APP_UNAVAILABLE,
    }

    private SDKStatus status = SDKStatus.NOT_READY;
    /**
     * Errors with these codes are forwarded only after the SDK has reported ready.
     */
    private final Set <Integer> SDK_INIT_ERROR_CODES = new HashSet<>(Arrays.asList(
            6000,
            6010
    ));

    /**
     * Codes in this set are neither forwarded nor recorded. The init codes are matched by the
     * earlier branch, so they never reach this check.
     */
    private final Set <Integer> ERROR_CODE_TO_IGNORE = new HashSet<>(Arrays.asList(
            // Skip the SDK init errors.
            6000,
            6010,
            2001,
            1004,
            1005,
            1008
    ));

    private final Integer APP_UNAVAILABLE_ERROR_CODE = 1007;

    protected MinoLinProxy(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The Cocos2dx context must be a MainActivity, or the cast throws.
     */
    public static MinoLinProxy getInstance() {
        if (instance == null) {
            instance = new MinoLinProxy(
                    (MainActivity) Cocos2dxActivity.getContext()
            );
        }
        return instance;
    }

    /**
     * Bind the proxy to the activity given, the one that is current
     */
    public void init(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Callback on sdk ready
     */
    private native void sdkReady();
    /**
     * Status is set before notifying native code, so isSDKReady already returns true inside
     * sdkReady.
     */
    public TRSdkReadyCallback trSdkReadyCallback = () -> {
        status = SDKStatus.READY;
        sdkReady();
    };

    /**
     * Callback to receive the success of sending the reward
     */
    private native void rewardReceived(String placementTag, String transactionIdentifier, String currencyName, float rewardAmount);
    public TRRewardCallback trRewardCallback = trRewards -> {
        // No callback to Cocos if trRewards is empty
        for(TRReward trReward : trRewards) {
            rewardReceived(
                    trReward.getPlacementTag(),
                    trReward.getTransactionIdentifier(),
                    trReward.getCurrencyName(),
                    trReward.getRewardAmount());
        }
    };

    /**
     * Callback on error
     */
    private native void errorRaised(int error, String message);
    /**
     * An error with a null code is dropped silently.
     */
    public TRErrorCallback trErrorCallback = trError -> {
        Integer errorCode = trError.getCode();
        if (errorCode == null) {
            return;
        }

        if (SDK_INIT_ERROR_CODES.contains(errorCode)) {
            // Propagate critical errors only if the SDK status is already ready.
            if (status == SDKStatus.READY) {
                errorRaised(errorCode, trError.getDescription());
            }
        } else if (errorCode.equals(APP_UNAVAILABLE_ERROR_CODE)) {
            // This code is not forwarded. isSDKReady stays false until the ready callback sets
            // READY again.
            status = SDKStatus.APP_UNAVAILABLE;
        } else if (!ERROR_CODE_TO_IGNORE.contains(errorCode)) {
            errorRaised(errorCode, trError.getDescription());
            // Only codes outside both sets are recorded to Crashlytics, with the description as
            // the exception message.
            FirebaseCrashlytics.getInstance().recordException(new Exception(trError.getDescription()));
        }
    };

    /**
     * Callback on qq data (not used)
     */
    public TRQQDataCallback trqqDataCallback = qqPayload -> {};

    /**
     * Configure the MinoLin SDK
     */
    public void configure(String userID) {
        // Initialization is posted to the UI thread, so this returns before the SDK starts.
        this.mainActivity.runOnUiThread(() -> {
            String TRApiKey = this.mainActivity.getString(R.string.MinoLinApiToken);
            MinoLin.INSTANCE.initialize(
                    TRApiKey,
                    userID,
                    this.mainActivity,
                    trRewardCallback,
                    trErrorCallback,
                    trSdkReadyCallback,
                    trqqDataCallback,
                    null
            );
        });
    }

    /**
     * Check if the SDK is ready
     */
    public boolean isSDKReady() {
        // NOT_READY polls the SDK and caches READY once it reports ready. APP_UNAVAILABLE never
        // polls.
        switch (status) {
            case READY:
                return true;
            case NOT_READY:
                // Check if the SDK is defined as ready from the MinoLinSDK
                if (!MinoLin.INSTANCE.isReady()) {
                    return false;
                } else {
                    status = SDKStatus.READY;
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Pass to the callback whether content can be shown for a given placement tag,
     * or the exception raised while checking
     */
    public void canShowContentForPlacement(String placementTag, BiConsumer<Boolean, Throwable> callback) {
        // If the MinoLin SDK is not ready, we will not show any content.
        this.mainActivity.runOnUiThread(() -> {
            // The callback runs on the UI thread and gets exactly one of two things: a result,
            // which is false when not ready, or an exception with a null result.
            try {
                if (this.isSDKReady()) {
                    Boolean result = MinoLin.INSTANCE.canShowContentForPlacement(placementTag, trErrorCallback);
                    callback.accept(result, null);
                } else {
                    callback.accept(false, null);
                }
            } catch (Exception e) {
                callback.accept(null, e);
            }
        });
    }

    /**
     * Show content for a given placement tag
     */
    public void showContentForPlacement(String placementTag, TRContentCallbackProxy trContentCallback) {
        this.mainActivity.runOnUiThread(() -> {
            MinoLin trInstance = MinoLin.INSTANCE;
            // Unlike canShowContentForPlacement, this skips isSDKReady. It shows nothing, and
            // makes no callback, when the placement can't show content.
            if (trInstance.canShowContentForPlacement(placementTag, trErrorCallback)) {
                trInstance.showContentForPlacement(placementTag, trContentCallback, null, trErrorCallback);
            }
        });
    }
}
