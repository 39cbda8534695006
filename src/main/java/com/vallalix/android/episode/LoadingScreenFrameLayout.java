/*
 * A frame layout that builds its own content in code, with no XML: one ProgressBar shown at its
 * natural size in the centre.
 */
package com.vallalix.android.episode;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The transition screen's content: a spinner in the middle of the screen.
 */
public class LoadingScreenFrameLayout extends FrameLayout {
    public LoadingScreenFrameLayout(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
