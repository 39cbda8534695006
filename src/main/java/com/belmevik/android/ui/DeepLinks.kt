/*
 * Logs each incoming URL and passes it unchanged to native code for handling.
 */
package com.belmevik.android.ui

import android.util.Log

object DeepLinks {
  private val TAG = DeepLinks::class.java.name

  @JvmStatic
  fun handleURL(url: String) {
    Log.d(TAG, "Handling URL \"$url\"")
    this.nativeHandleURL(url)
  }

  // Native Implementation
  private external fun nativeHandleURL(url: String)
}
