/*
 * Sets up process-wide services once, before any activity exists, and keeps the instance in a
 * static field so code without a Context can reach it through get(). Firebase is initialized
 * first, and a failure is reported only after the game's library is loaded. Billing, the verifier,
 * the lifecycle hooks and the chat SDK then each get the application in a fixed order. WorkManager
 * asks this class for its configuration through getWorkManagerConfiguration.
 */
package com.belmevik.android.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.belmevik.android.iap.BillingObserver;
import com.belmevik.android.iap.util.AdjustVerifier;
import com.drarovex.Adjust.AdjustApplication;
import com.drarovex.Lifecycle;
import com.drarovex.leanplum.LeanplumApplication;
import com.belmevik.android.stream.StreamChatSDK_Android;
import com.belmevik.android.util.firebase.FirebaseManager;
import com.getkeepsafe.relinker.ReLinker;
import com.google.firebase.FirebaseApp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's Application. It starts the parts that set themselves up when the application is
 * created, and hands WorkManager its configuration.
 */
public class MainApplication extends Application implements Configuration.Provider {

    /**
     * Null until onCreate runs. It is set before anything else there, so every component started
     * later in onCreate can already call get().
     */
    private static MainApplication s_instance = null;

    public static MainApplication get() {
        return s_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        s_instance = this;
        // initializeApp returns null when no Firebase options can be found for the app, and only
        // in that case is a failure reported.
        if (FirebaseApp.initializeApp(this) == null) {
            // The report is native, so the game's library is loaded first.
            ReLinker.loadLibrary(this, Cocos2dxActivity.getLibraryName(this));
            FirebaseManager.INSTANCE.reportInitializationFailure("FirebaseApp could not be initialized");
        }
        BillingObserver.INSTANCE.onApplicationCreate(this);
        AdjustVerifier.onApplicationCreate(this);
        Lifecycle.start(this, new AdjustApplication(), new LeanplumApplication());
        StreamChatSDK_Android.Companion.onApplicationCreate(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A builder with nothing set gives WorkManager's defaults. The default worker factory
        // builds workers by reflection, which is why AssetDownloadWorker takes exactly a Context
        // and WorkerParameters.
        return new Configuration.Builder().build();
    }
}
