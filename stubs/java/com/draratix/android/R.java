// Stand-in for the DraraTix SDK's generated resource class: its video player layout lives in the
// app's resources (res/layout/draratix_video_layout.xml), so these name the app's ids.
package com.draratix.android;

public final class R {

    public static final class layout {
        public static final int draratix_video_layout = com.belmevik.android.catalog.R.layout.draratix_video_layout;
    }

    public static final class id {
        public static final int draratix_video_player_parent = com.belmevik.android.catalog.R.id.draratix_video_player_parent;
    }
}
