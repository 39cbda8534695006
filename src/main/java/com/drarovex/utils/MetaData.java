/*
 * Reads the application meta-data from the manifest into a wrapper that never holds a null bundle.
 */
package com.drarovex.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belmevik.android.app.MainApplication;

/**
 * The application's meta-data from its manifest.
 */
public class MetaData {
    private final Bundle data;

    private MetaData(Bundle data) {
        // A missing meta-data block becomes an empty bundle, so getString returns null instead of
        // throwing.
        this.data = data != null ? data : new Bundle();
    }

    public static MetaData getMetaData() {
        MainApplication app = MainApplication.get();
        try {
            return new MetaData(app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives the same empty result as having no meta-data.
            return new MetaData(null);
        }
    }

    public String getString(String key) {
        return data.getString(key);
    }
}
