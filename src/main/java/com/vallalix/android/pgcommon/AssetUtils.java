/*
 * Loads a drawable from the assets folder, and the stream is closed whether or not decoding
 * succeeds.
 */
package com.vallalix.android.pgcommon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    private static final String TAG = "AssetUtils";

    /**
     * Decodes an image from the APK's assets; null when it cannot be read.
     */
    public static Drawable loadDrawableAsset(Context context, String path) {
        try (InputStream stream = context.getAssets().open(path)) {
            // The path also serves as the drawable's source name; a stream that is not an image
            // can give null without any exception.
            return Drawable.createFromStream(stream, path);
        } catch (IOException e) {
            Log.e(TAG, "Failed to load asset " + path + ": " + e);
            return null;
        }
    }
}
