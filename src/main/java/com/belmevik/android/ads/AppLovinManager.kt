/*
 * Sets up and starts the AppLovin SDK the first time this object is accessed, using the current
 * Cocos2dx activity. Privacy flags and the user identifier come from native code through JNI
 * before initialize is called. The SDK's init callback completes sdkInitialized, so other code can
 * wait for it.
 */
package com.belmevik.android.ads

import android.app.Activity
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.belmevik.android.catalog.R
import java.util.concurrent.CompletableFuture
import org.cocos2dx.lib.Cocos2dxActivity

object AppLovinManager {

    /**
     * Completed with the SDK configuration once init finishes; BannerAdFragment chains its ad
     * loading onto it.
     */
    val sdkInitialized = CompletableFuture<AppLovinSdkConfiguration>()

    init {
        val activity = Cocos2dxActivity.getContext() as Activity
        AppLovinPrivacySettings.setDoNotSell(true, activity)
        AppLovinPrivacySettings.setHasUserConsent(getHasUserDataConsent(), activity)
        val sdk = AppLovinSdk.getInstance(activity)
        sdk.settings.setUserIdentifier(getUserIdentifier())
        sdk.settings.isCreativeDebuggerEnabled = false
        val sdkKey = activity.getString(R.string.applovin_sdk_key)
        val config = AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
            .setMediationProvider("max")
            .build()
        sdk.initialize(config) { appLovinSdkConfiguration ->
            sdkInitialized.complete(appLovinSdkConfiguration)
        }
    }

    // JNI methods
    @JvmStatic
    private external fun getHasUserDataConsent(): Boolean
    @JvmStatic
    private external fun getUserIdentifier(): String
}
