/*
 * Hosts the game on a Cocos2d-x activity and records how the previous session ended. didCreate
 * copies five stored lifecycle flags into static fields and then resets them. The lifecycle
 * callbacks and the two thread watchdogs rewrite those flags as the app runs, so native code can
 * use the static getters to ask how the last run ended. The activity also loads the native library
 * and lays two fragment containers over the game view. It routes activity results to purchase,
 * sign-in and survey handlers in turn, and forwards deep links, local notifications and critical
 * memory pressure.
 */
package com.belmevik.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.belmevik.android.asset.BackgroundAssetDownloadManager;
import com.belmevik.android.auth.FacebookAuth;
import com.belmevik.android.auth.GoogleAuth;
import com.belmevik.android.catalog.R;
import com.belmevik.android.cronet.CronetClient;
import com.belmevik.android.iap.BillingObserver;
import com.belmevik.android.iap.InAppPurchase;
import com.belmevik.android.survey.EpisodeSurveyMonkeyJava;
import com.belmevik.android.minolin.MinoLinProxy;
import com.belmevik.android.ui.DeepLinks;
import com.belmevik.android.ui.LocalNotificationManager;
import com.belmevik.android.ui.SplashScreen;
import com.belmevik.android.util.PTimer;
import com.belmevik.android.util.SignatureHelper;
import com.belmevik.android.util.firebase.CrashlyticsManager;
import com.getkeepsafe.relinker.MissingLibraryException;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MainActivity extends Cocos2dxActivity {

    private static final String TAG = "MainActivity";

    // lifecycle keys stored through Cocos2dxHelper
    private static final String APP_DESTROYED = "AppDestroyed";
    private static final String APP_ACTIVE = "AppActive";
    private static final String APP_ON_FOCUS = "AppOnFocus";
    private static final String APP_ON_PAUSE = "AppOnPause";
    private static final String APP_NOT_RESPONDING = "AppNotResponding";

    /**
     * Filled once in didCreate from Crashlytics, before collection is switched on; it reads false
     * until then.
     */
    private static boolean s_didCrashOnLastSession = false;
    /**
     * The s_was* fields hold the stored lifecycle flags as the previous process left them, read in
     * didCreate before they are overwritten. Each reads false before didCreate runs, and the
     * getters below return these copies for the rest of the process.
     */
    private static boolean s_wasAppDestroyed;
    private static boolean s_wasAppActive = false;
    private static boolean s_wasAppOnFocus = false;
    private static boolean s_wasAppOnPause;
    private static boolean s_wasAppNotResponding = false;

    /**
     * Both are started in didCreate, one pinging the UI thread and one the GL thread, and both are
     * interrupted in onDestroy.
     */
    private ANRWatchDog uiWatchdog;
    private ANRWatchDog glWatchdog;
    
    /**
     * ReLinker loads the dependencies recursively before the library itself. A
     * MissingLibraryException is absorbed only when the library it could not find is "libdl.so"
     * or "libMyGame.so" (its message begins "Could not find 'libMyGame.so'."). In that case it is
     * recorded to Crashlytics and the process exits with code 0. Any other message, or a null
     * one, is rethrown. In the exit path the context is cast to
     * MainActivity, so passing any other Context there throws ClassCastException.
     */
    public static void loadNativeLibraries(Context context, String libName) {
        ReLinker.Logger logger = msg -> Log.d("ReLinker", msg);
        try
        {
            ReLinkerInstance linker = ReLinker.log(logger);
            linker.recursively();
            linker.loadLibrary(context, libName);
        }
        catch(MissingLibraryException e)
        {
            String msg = e.getMessage();
            if (msg == null || (!msg.startsWith("Could not find 'libdl.so'") && !msg.startsWith("Could not find 'libMyGame.so'"))) {
                throw e;
            }

            Log.d("Failed to load", "Exiting");
            FirebaseCrashlytics.getInstance().recordException(e);
            ((MainActivity)context).finishAffinity();
            System.exit(0);
        }
    }

    @Override
    protected void onLoadNativeLibraries() {
        loadNativeLibraries(this, getLibraryName(this));
    }
    
    private boolean isLaunchingForTestLoop() {
        // Objects.equals keeps an intent with a null action from throwing; such an intent simply
        // gives false.
        return Objects.equals(this.getIntent().getAction(), "com.google.intent.action.TEST_LOOP");
    }
    
    @Override
    protected boolean shouldFinishOnCreateImmediately() {
        // A test-loop launch is never finished immediately, whatever the base class decides, so
        // the loop gets to run.
        return super.shouldFinishOnCreateImmediately() && !this.isLaunchingForTestLoop();
    }
    
    @Override
    protected void willCreate() {
        // The splash screen starts and virtual buttons are disabled before super.willCreate builds
        // the base class's views.
        SplashScreen.begin(this);
        
        super.setEnableVirtualButton(false);
        super.willCreate();
    }

    @Override
    protected void didCreate() {
        super.didCreate();

        final MainActivity self = this;
        
        // Test-lab runs launch with this action; finish the activity after 30 seconds.
        if(self.isLaunchingForTestLoop()) {
            final TimerTask monkeyTestLoopTimeoutTask = new TimerTask() {
                @Override
                public void run() {
                    self.finish();
                }
            };

            // 30 * 1000 = 30000 ms. The Timer is not stored, so the task cannot be cancelled once
            // it is scheduled.
            new Timer().schedule(monkeyTestLoopTimeoutTask, 30 * 1000);
        }
        
        // Read before Crashlytics collection is enabled
        s_didCrashOnLastSession = this.doesCrashlyticsHaveCrashReports();
        CrashlyticsManager.setCollectionEnabled(true);
        
        // The defaults make a first launch look like a clean exit: destroyed and paused read true,
        // while active, focused and not-responding read false.
        s_wasAppDestroyed = this.getLifeCycleValue(APP_DESTROYED, true);
        s_wasAppActive = this.getLifeCycleValue(APP_ACTIVE, false);
        s_wasAppOnFocus = this.getLifeCycleValue(APP_ON_FOCUS, false);
        s_wasAppOnPause = this.getLifeCycleValue(APP_ON_PAUSE, true);
        s_wasAppNotResponding = this.getLifeCycleValue(APP_NOT_RESPONDING, false);
        
        // Resets every flag to "created but not started"; the callbacks below then update them, so
        // whatever is stored when the process dies describes its last state. Example: a process
        // killed in the foreground leaves destroyed false and active true, and the next didCreate
        // reads exactly that.
        setLifeCycleValue(APP_DESTROYED, false);
        setLifeCycleValue(APP_ACTIVE, false);
        setLifeCycleValue(APP_ON_FOCUS, false);
        setLifeCycleValue(APP_ON_PAUSE, true);
        setLifeCycleValue(APP_NOT_RESPONDING, false);

        // Hide system bars
        this.mFrameLayout.setSystemUiVisibility(this.systemUiVisibilityFlags());

        // asset download support
        BackgroundAssetDownloadManager.bindLifecycle(self, getApplication());

        // grab intent
        Intent launchIntent = getIntent();
        // Only a launch intent that carries a data URI is treated as a deep link; intents
        // delivered later through onNewIntent are not passed to DeepLinks here.
        Uri launchUri = launchIntent.getData();
        if(launchUri != null) {
            DeepLinks.handleURL(launchUri.toString());
        }

        MinoLinProxy.getInstance().init(self);

        // Each watchdog posts to its thread through the given executor, and a stall stores
        // APP_NOT_RESPONDING as true for the next session to read.
        uiWatchdog = setupWatchDog(this::runOnUiThread, "UI");
        glWatchdog = setupWatchDog(this::runOnGLThread, "GL");
    }

    private ANRWatchDog setupWatchDog(ANRWatchDog.Executor executor, final String threadName) {
        ANRWatchDog watchDog = new ANRWatchDog(executor);
        watchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                // Stored rather than kept in memory so the flag outlives the process; didCreate
                // clears it on each launch.
                setLifeCycleValue(APP_NOT_RESPONDING, true);
                Log.e(TAG, threadName + " thread is stuck!");
            }
        });
        watchDog.start();
        return watchDog;
    }

    @Override
    public void init() {
        // Installed before super.init so the shared client already exists when any of the base
        // class's setup code runs.
        CronetClient.setInstance(new CronetClient(this));

        super.init();

        ViewGroup.LayoutParams fragmentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Both containers fill the frame and are added after super.init, so in the FrameLayout
        // they sit above the views the base class added. Their ids let fragment transactions find
        // them.
        FragmentContainerView container = new FragmentContainerView(Cocos2dxActivity.getContext());
        container.setLayoutParams(fragmentLayoutParams);
        container.setId(R.id.fragment_container);
        mFrameLayout.addView(container);

        FragmentContainerView chatContainer = new FragmentContainerView(Cocos2dxActivity.getContext());
        chatContainer.setLayoutParams(fragmentLayoutParams);
        chatContainer.setId(R.id.sendbird_chat_view);
        mFrameLayout.addView(chatContainer);
    }
    
    /**
     * Writes straight to the "Cocos2dxPrefsFile" preferences with commit(), so the write finishes
     * before System.exit. Focus and not-responding flags are left unchanged, and with no current
     * activity nothing is written but the process still exits.
     */
    public static void resetLifeCycleValuesAndQuit(int exitCode) {
        // Record a clean shutdown in the lifecycle values before exiting
        Activity activity = Cocos2dxHelper.getActivity();
        if(activity != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(APP_ON_PAUSE, false);
            editor.putBoolean(APP_ACTIVE, false);
            editor.putBoolean(APP_DESTROYED, true);
            editor.commit();
        }
        
        System.exit(exitCode);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // APP_ACTIVE is set after super.onStart and cleared in onStop before super.onStop.
        setLifeCycleValue(APP_ACTIVE, true);
    }

    @Override
    protected void onStop() {
        setLifeCycleValue(APP_ACTIVE, false);
        PTimer.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On losing focus, the flag and PTimer are updated before the base class handles it; on
        // gaining focus, they are updated after.
        if(!hasFocus) {
            setLifeCycleValue(APP_ON_FOCUS, false);
            PTimer.onWindowUnfocus();
        }

        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            PTimer.onWindowFocus();
            setLifeCycleValue(APP_ON_FOCUS, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(this.getClass().getName(), "Received activity result intent");

        // Handlers are tried in this order, and the first one that returns true consumes the
        // result. Only a result that none of them claims reaches super.
        if(InAppPurchase.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        else if(GoogleAuth.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        else if(FacebookAuth.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        else if(EpisodeSurveyMonkeyJava.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // onResume runs after onNewIntent and reads getIntent(), so replacing the intent lets a
        // notification that reopens the activity be handled there.
        super.onNewIntent(newIntent);

        // Be sure the new intent replaces the old one
        setIntent(newIntent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        BillingObserver.onActivityResume();

        //Restore from local notifications.
        {
            Intent intent = getIntent();
            if(intent != null)
            {
                // The current intent is passed on every resume, including resumes not caused by a
                // new intent, with runOnGLThread as the executor.
                LocalNotificationManager.receiveLocalNotification(this::runOnGLThread, intent);
            }
        }
        
        // APP_ON_PAUSE is cleared last in onResume and set first in onPause, so it reads true at
        // any time outside those two spans.
        setLifeCycleValue(APP_ON_PAUSE, false);
    }

    @Override
    protected void onPause() {
        setLifeCycleValue(APP_ON_PAUSE, true);
        PTimer.onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        setLifeCycleValue(APP_DESTROYED, true);
        // The watchdogs watch this activity's threads; a recreated activity starts its own. An
        // activity finished at once in onCreate never started them.
        if (uiWatchdog != null) {
            uiWatchdog.interrupt();
            glWatchdog.interrupt();
        }
        super.onDestroy();
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches native code; every other level goes only to
        // super.
        if(level == TRIM_MEMORY_RUNNING_CRITICAL) {
            // Notify native code of the memory pressure on the GL thread
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        memoryWarning();
                    }
                    catch(UnsatisfiedLinkError exception) {
                        // An UnsatisfiedLinkError from an unbound native method is logged and not
                        // rethrown, so it does not escape the GL-thread task.
                        Log.d(TAG, "onTrimMemory exception: " + exception);
                    }
                }
            });
        }
    }
    
    public static MainActivity getActivity() {
        // Throws ClassCastException if the context held by the base class is not a MainActivity.
        return (MainActivity) getContext();
    }

    public FrameLayout primaryContainer() {
        return mFrameLayout;
    }

    // public functions for accessing from native
    public static String getBinarySignature() {
        try {
            // Any Throwable from hashing is swallowed and "unknown" is returned, so a failure
            // never propagates to the native caller.
            return SignatureHelper.getSignatureHash(getContext());
        }catch (Throwable ignore){ }
        
        return "unknown";
    }

    /**
     * These getters return the snapshot taken in didCreate and never read storage again.
     */
    public static boolean getDidCrashOnLastSession(){
        return s_didCrashOnLastSession;
    }

    public static boolean getWasAppDestroyed(){
        return s_wasAppDestroyed;
    }

    public static boolean getWasAppActive(){
        return s_wasAppActive;
    }

    public static boolean getWasAppOnFocus(){
        return s_wasAppOnFocus;
    }

    public static boolean getWasAppOnPause(){
        return s_wasAppOnPause;
    }

    public static boolean getWasAppNotResponding(){
        return s_wasAppNotResponding;
    }
    
    // private functions for internal use
    private static void setLifeCycleValue(final String key, final boolean value) {
        Cocos2dxHelper.setBoolForKey(key, value);
    }
    
    private boolean getLifeCycleValue(final String key, final boolean defaultValue) {
        return Cocos2dxHelper.getBoolForKey(key, defaultValue);
    }

    private boolean doesCrashlyticsHaveCrashReports() {
        return CrashlyticsManager.didCrashOnPreviousExecution();
    }

    private int systemUiVisibilityFlags() {
        // API 19 and above add IMMERSIVE_STICKY, so bars swiped into view hide again by
        // themselves; older levels get the same flags without it.
        if(Build.VERSION.SDK_INT >= 19) {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
    }

    // memory warning callback
    private static native void memoryWarning();
}
