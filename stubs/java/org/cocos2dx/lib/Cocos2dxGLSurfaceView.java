// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: the view the game renders into.
// There is no renderer here; it counts the frames it was asked to render.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private int mRenderRequests = 0;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void requestRender() {
        mRenderRequests++;
    }

    public int getRenderRequests() {
        return mRenderRequests;
    }
}
