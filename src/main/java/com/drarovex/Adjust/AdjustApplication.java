/*
 * Sets up the Adjust SDK in two stages, driven by lifecycle events and explicit calls. A CREATED
 * event picks sandbox or production from a bundled build asset, reads the app token from manifest
 * metadata and builds the shared static config. setDelayStart and setAppSecret only record values
 * in static fields. appDidLaunch then applies those values to the config and starts the SDK, so it
 * must come after the CREATED event and after any delay or secret setup. Later RESUMED and PAUSED
 * events forward to the SDK's session calls.
 */
package com.drarovex.Adjust;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.drarovex.Lifecycle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustApplication implements Lifecycle.Listener {

    /**
     * Defaults to sandbox and is replaced only when the build asset reports a submission build.
     */
    public static String enviroment = AdjustConfig.ENVIRONMENT_SANDBOX;
    public static String appToken = null;
    public static String TAG = "AdjustSDK";
    public static AdjustConfig config = null;
    public static double delayStart = 0;
    public static long secretId = 0;
    public static long secretInfo1 = 0;
    public static long secretInfo2 = 0;
    public static long secretInfo3 = 0;
    public static long secretInfo4 = 0;

    /**
     * Set by setAppSecret so that appDidLaunch applies the stored values; otherwise the zero
     * defaults are never passed to the config.
     */
    public static boolean shouldSetAppSecret = false;


    public static void onCreate(Application application) {
        if (shouldUseProductionEnviroment(application)) {
            enviroment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        appToken = getMetadata(application);

        Log.i(TAG, "app token " + appToken);

        config = new AdjustConfig(application, appToken, enviroment);
        // Verbose SDK logging is enabled only for sandbox builds.
        if (enviroment == AdjustConfig.ENVIRONMENT_SANDBOX) {
            config.setLogLevel(LogLevel.DEBUG);
        }
    }

    /**
     * The Double is unboxed into the field, so a null argument throws NullPointerException. The
     * value only takes effect if it is set before appDidLaunch.
     */
    public static void setDelayStart(Double delay) {
        delayStart = delay;
        Log.i(TAG, "Setting delayStart to " + delayStart);
    }

    public static void setAppSecret(long secretId,
                                    long info1,
                                    long info2,
                                    long info3,
                                    long info4) {

        shouldSetAppSecret = true;

        AdjustApplication.secretId = secretId;
        AdjustApplication.secretInfo1 = info1;
        AdjustApplication.secretInfo2 = info2;
        AdjustApplication.secretInfo3 = info3;
        AdjustApplication.secretInfo4 = info4;
    }


    public static void appDidLaunch() {
        // Without an earlier CREATED event the config is null, so nothing starts and only an error
        // is logged.
        if (config != null) {
            Log.i(TAG, "appDidLaunch");
            config.setDelayStart(delayStart);
            if(shouldSetAppSecret) {
                config.setAppSecret(secretId, secretInfo1, secretInfo2, secretInfo3, secretInfo4);
            }
            Adjust.onCreate(config);
            // The session is resumed right away at launch rather than waiting for the next RESUMED
            // event.
            Adjust.onResume();

        } else {
            Log.e(TAG, "config is not ready when trying to initialize Adjust");
        }
    }

    /**
     * Read the metadata of AndroidManifest.xml to find the Adjust App Token
     *
     * @param application The application instance
     * @return Adjust App Token or null if cannot find it
     */
    public static String getMetadata(Application application) {
        try {
            ApplicationInfo app = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = app.metaData;
            if (data != null) {
                return data.getString("adjust_key");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to do
        }

        return null;
    }

    /**
     * Adjust supports sandbox and production environment. This method reads an asset
     * to detect which environment to use.
     *
     * @param application The application instance
     * @return a true or false value that defines if it's production enviroment or not
     */
    public static boolean shouldUseProductionEnviroment(Application application) {
        boolean shouldUseProductionEnviroment = false;
        try {
            InputStream input = application.getAssets().open("android_build_data.json");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token. An empty asset gives an empty string, which fails JSON parsing
            // and leaves the result false.
            Scanner s = new Scanner(input).useDelimiter("\\A");
            String wholeInput = s.hasNext() ? s.next() : "";
            s.close();
            JSONObject jsonObj = new JSONObject(wholeInput);
            // A missing or non-boolean submission_build key throws JSONException, which also
            // leaves the result false.
            shouldUseProductionEnviroment = jsonObj.getBoolean("submission_build");
        } catch (IOException e) {
            Log.i(TAG, "android_build_data.json not found, ignore it if you build locally");
        } catch (JSONException ex) {
            Log.i(TAG, "Cannot find the information for the build type");
        }
        return shouldUseProductionEnviroment;
    }

    /**
     * Implementation to handling lifecycle events.
     *
     * @param status      The lifecycle state (0 created, 4 resumed, 5 paused)
     * @param application An instance of the application
     * @param activity    The activity that is being processed
     */
    @Override
    public void OnLifecycleStateChanged(int status, Application application, Activity activity) {
        // Other status values are ignored.
        switch (status) {
            case Lifecycle.CREATED:
                AdjustApplication.onCreate(application);
                Log.i(TAG, "AdjustApplication onCreate");
                break;
            case Lifecycle.RESUMED:
                Adjust.onResume();
                Log.i(TAG, "AdjustApplication onResume");
                break;
            case Lifecycle.PAUSED:
                Adjust.onPause();
                Log.i(TAG, "AdjustApplication onPause");
                break;
        }
    }
}
