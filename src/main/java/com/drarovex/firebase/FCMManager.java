/*
 * Registers the app with Firebase and passes registration tokens and errors to native code. The
 * service instance created by the system is kept in a static field so FCMHandler can reach its
 * native message method. register initializes FirebaseApp on its first successful call. Every call
 * then requests the current instance ID, and a non-empty token is passed to nativeTokenRefresh
 * when the request succeeds.
 */
package com.drarovex.firebase;

import android.util.Log;

import com.belmevik.android.app.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.iid.InstanceIdResult;

public class FCMManager extends FirebaseInstanceIdService {
    private static final String TAG = "Drarovex FCMManager";

    private static boolean isRegistered = false;
    /**
     * Set by the constructor, and null until the service has been instantiated.
     */
    private static FCMManager sInstance;

    public FCMManager() {
        // We need a static reference to this service so the FCMHandler can send
        // messages to us.
        sInstance = this;
    }

    public static FCMManager getInstance() {
        return sInstance;
    }

    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId fcmInstance = FirebaseInstanceId.getInstance();
        if (fcmInstance == null) {
            Log.i(TAG, " onTokenRefresh() FirebaseInstanceId is null .... ");
        }
        else {
            // The instance ID arrives asynchronously. Null or empty tokens are ignored.
            fcmInstance.getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String registrationToken = instanceIdResult.getToken();
                    if(registrationToken != null && !registrationToken.isEmpty()) {
                        Log.i(TAG, " onTokenRefresh() " + registrationToken);
                        FCMManager.this.nativeTokenRefresh(registrationToken);
                    }
                }
            });
        }
    }

    public boolean register() {
        boolean result = true;
        if(isRegistered) {
            onTokenRefresh();
        }
        else {
            try {
                // Uses the current activity as the context. Any exception reports the error to
                // native code and makes register return false, leaving isRegistered false so the
                // next call tries again.
                FirebaseApp.initializeApp(MainActivity.getActivity());
                onTokenRefresh();
                isRegistered = true;
            } catch (Exception e) {
                Log.e(TAG, "FireBaseApp initializeApp failed");
                nativeRegistrationError("FirebaseApp initializeApp failed");
                result = false;
            }
        }
        return result;
    }

    public native void nativeTokenRefresh(String token);

    public native void nativeMessageReceived(String message);

    public native void nativeRegistrationError(String error);

}
