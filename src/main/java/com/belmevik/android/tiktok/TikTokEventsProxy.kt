/*
 * Starts the TikTok Business SDK from a static entry point, building its configuration on the UI
 * thread and only logging whether initialization succeeded or failed.
 */
package com.belmevik.android.tiktok

import android.util.Log
import com.belmevik.android.app.MainActivity
import com.belmevik.android.catalog.R
import com.tiktok.TikTokBusinessSdk
import org.cocos2dx.lib.Cocos2dxActivity

object TikTokEventsProxy {
  private const val TAG = "TikTokEventsProxy"

  @JvmStatic
  fun initializeTikTokEventsSDK() {
    // The current Cocos2dx context must be a MainActivity, or this cast throws before anything is
    // posted.
    val context = Cocos2dxActivity.getContext() as MainActivity

    context.runOnUiThread {
      val accessToken = context.getString(R.string.TikTokEventsAccessToken)
      val appId = "com.belmevik.android.catalog";
      val tikTokAppId = "YOUR_TIKTOK_APP_ID";
      // Switches on automatic in-app purchase tracking and limited data use for every launch.
      val ttConfig:TikTokBusinessSdk.TTConfig = TikTokBusinessSdk.TTConfig(context, accessToken)
        .setAppId(appId)
        .setTTAppId(tikTokAppId)
        .enableAutoIapTrack()
        .enableLimitedDataUse()
      // Neither callback retries or reports back; the result appears only in the debug log.
      TikTokBusinessSdk.initializeSdk(ttConfig, object:TikTokBusinessSdk.TTInitCallback {
        override fun success() {
          Log.d(TAG, "Initialization successful")
        }

        override fun fail(code:Int, msg:String) {
          Log.d(TAG, "Initialization failed - code: '$code'; msg: '$msg'")
        }
      })
    }
  }
}
