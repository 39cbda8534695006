/*
 * Registers the app for GCM push and reports the outcome to native code through JNI callbacks.
 * register first checks Google Play services on the main activity. It then either replays the
 * registration ID already held in memory or starts an AsyncTask, which reads the sender ID from
 * MetaData, calls GoogleCloudMessaging.register and reports the ID or the error when it finishes.
 * The constructor publishes the instance through a static field that GCMHandler uses to forward
 * foreground messages.
 */
package com.drarovex.gms.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.belmevik.android.app.MainActivity;
import com.drarovex.utils.MetaData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMManager {
    static final String TAG = "GCMManager";

    private final static String PROPERTY_REGISTRATION_ID = "registration_id";
    private final static String PROPERTY_APP_VERSION = "app_version";
    private final static String METADATA_SENDER = "drarovex.gcm.sender";

    /**
     * Empty means no successful registration yet in this instance; it is set by the background
     * task and kept only in memory, so a fresh instance registers again.
     */
    private String currentRegistrationID = "";

    private static GCMManager sInstance;
    /**
     * Each construction replaces the shared instance, so getInstance returns the most recently
     * created manager, or null before the first.
     */
    public GCMManager() {
        sInstance = this;
    }

    public static GCMManager getInstance() {
        return sInstance;
    }

    /**
     * @return true if registration has been triggered
     */
    public boolean register() {
        MainActivity activity = MainActivity.getActivity();

        // True means registration was started or the held ID was reported, not that a new ID was
        // obtained; the async result arrives later through nativeRegistrationId or
        // nativeRegistrationError.
        if (checkPlayServices(activity)) {
            if (currentRegistrationID.isEmpty()) {
                registerInBackground(activity);
            } else {
                nativeRegistrationId(currentRegistrationID);
            }
            return true;
        }

        return false;
    }

    /**
     * Request code passed with the error dialog so the activity can tell that dialog's result
     * apart.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, show the Play Services error dialog when the error is recoverable.
     *
     * @return true if the device is set up for GCM
     */
    private boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Both the recoverable case, where the user is shown the resolution dialog, and the
        // unsupported case return false, so register makes no registration attempt on this call.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Keeps the registration ID in memory and reports the result to native code.
     */
    private void registerInBackground(final Context context) {
        // doInBackground runs the blocking register call off the main thread; onPostExecute then
        // runs on the main thread and reads the success flag that doInBackground set.
        new AsyncTask<Context, Void, String>() {
            boolean success;

            @Override
            protected String doInBackground(Context... params) {
                // Doubles as the registration ID on success and the error text on failure; if the
                // sender ID is missing it stays empty and success stays false, so native code gets
                // an error with an empty message.
                String msg = "";
                try {
                    Context context = params[0];
                    MetaData metaData = MetaData.getMetaData();
                    String senderID = metaData.getString(METADATA_SENDER);
                    if (senderID == null) {
                        Log.d(TAG, "GCM sender ID is NULL, this is likely a mis-configuration");
                    } else {
                        // The stored value carries a one-character prefix before the sender ID.
                        senderID = senderID.substring(1);
                        Log.i(TAG, "Registering with sender_id: " + senderID);
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                        String registrationID = gcm.register(senderID);
                        success = true;
                        msg = registrationID;
                        currentRegistrationID = registrationID;
                    }
                } catch (IOException ex) {
                    Log.e(TAG, "Registration error: " + ex.getMessage());
                    // getMessage may return null, in which case the native error callback receives
                    // null.
                    msg = ex.getMessage();
                    success = false;
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String registrationID) {
                if (success) {
                    nativeRegistrationId(registrationID);
                } else {
                    nativeRegistrationError(registrationID);
                }
            }
        }.execute(context);
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(GCMManager.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Declared native, so they are bound through JNI; calling one before its native library is
     * loaded throws UnsatisfiedLinkError.
     */
    private native void nativeRegistrationError(String message);
    private native void nativeRegistrationId(String registrationId);
    public native void nativeMessageReceived(String notificationString);
}
