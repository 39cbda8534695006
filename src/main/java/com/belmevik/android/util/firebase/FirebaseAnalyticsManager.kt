/*
 * Holds a Firebase Analytics instance that is created lazily from the Cocos2d-x activity context.
 * It is null if getInstance throws IllegalStateException, and lazy keeps that null without
 * retrying.
 */
package com.belmevik.android.util.firebase

import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import org.cocos2dx.lib.Cocos2dxActivity

object FirebaseAnalyticsManager {

    private val TAG: String = FirebaseAnalyticsManager::class.simpleName ?: "FirebaseAnalyticsManager"

    val analytics: FirebaseAnalytics? by lazy {
        try {
            FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext())
        } catch (ex: IllegalStateException) {
            Log.e(TAG, "Firebase analytics not initialized")
            null
        }
    }
}
