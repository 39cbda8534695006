// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine's Java side is not part of
// this project). It keeps the hooks the app overrides and calls them in the engine's order:
// willCreate, onLoadNativeLibraries, init (which builds the frame layout the game view sits in)
// and didCreate. A plain thread stands in for the GL thread. The engine's frame pacing,
// Cocos2dxChoreographer, requests the game view's renders while the activity is resumed.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class Cocos2dxActivity extends FragmentActivity {

    private static Cocos2dxActivity sContext = null;

    protected FrameLayout mFrameLayout = null;
    protected Cocos2dxGLSurfaceView mGLSurfaceView = null;
    private Cocos2dxChoreographer mChoreographer = null;
    private boolean mEnableVirtualButton = true;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldFinishOnCreateImmediately()) {
            finish();
            return;
        }
        willCreate();
        onLoadNativeLibraries();
        sContext = this;
        Cocos2dxHelper.init(this);
        init();
        didCreate();
    }

    /** A relaunch from the launcher while the task already runs is finished at once. */
    protected boolean shouldFinishOnCreateImmediately() {
        Intent intent = getIntent();
        return !isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction());
    }

    protected void willCreate() {
    }

    protected void didCreate() {
    }

    protected void onLoadNativeLibraries() {
        System.loadLibrary(getLibraryName(this));
    }

    /**
     * Always returns this fixed name here, while the engine reads the library name from the
     * manifest's android.app.lib_name metadata.
     */
    public static String getLibraryName(Context context) {
        return "MyGame";
    }

    /**
     * Only stored here, while in the engine a false value hides the navigation bar in immersive
     * mode.
     */
    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    public void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(params);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, params);
        setContentView(mFrameLayout);
        if (Cocos2dxChoreographer.isAvailable()) {
            mChoreographer = new Cocos2dxChoreographer(mGLSurfaceView);
            mChoreographer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mChoreographer != null) {
            mChoreographer.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mChoreographer != null) {
            mChoreographer.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mChoreographer != null) {
            mChoreographer.invalidate();
        }
        super.onDestroy();
    }

    public void runOnGLThread(Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }

}
