/*
 * Answers audio queries for the jsEngine it registers with under the name HYPRNativeAudioListener,
 * in the init block. The audioManager argument is held only weakly in a, so every method first
 * checks that it is still there. When it is gone, each method falls back to a fixed answer:
 * "Unknown", false, 0.0, null, or no change.
 */
package com.draratix.android.sdk.audio

import android.provider.Settings
import java.lang.ref.WeakReference

internal class NativeAudioListener(jsEngine: com.draratix.android.sdk.core.js.a_2, audioManager: l): b {

    /**
     * Property initializers run in declaration order, so a is still unset while this registration
     * runs. The cast throws ClassCastException for any other engine type.
     */
    init {
        (jsEngine as com.draratix.android.sdk.core.js.c).a(
            "HYPRNativeAudioListener",
            this
        )
    }

    /**
     * A weak reference to the audio manager, which we don't want to prevent from getting GC'd
     */
    @JvmField
    val a = WeakReference(audioManager)

    /**
     * Returns "STREAM_MUSIC" while the audio manager is available, "Unknown" otherwise.
     */
    override fun getAudioCategory(): String =
        a.get()?.let {
            // Whatever it.c.value holds, this branch returns the constant, so the category is the
            // same for as long as audioManager is still referenced.
            it.c.value
            "STREAM_MUSIC"
        } ?: "Unknown"

    /**
     * Mute state is not reported; always returns false.
     */
    override fun getIsMuted(): Boolean {
        // The read result is discarded.
        a.get()?.let {
            it.c.value
        }
        return false
    }

    /**
     * Returns the volume ratio reported by the volume observer, or 0.0 when the audio manager is gone.
     */
    override fun getVolume(): Double =
        a.get()?.let {
            val observer = it.c.value
            // Converting the numerator first forces floating-point division, so 7 over 15 gives
            // about 0.47 rather than 0. A zero denominator yields NaN or Infinity.
            j.a(observer.a()).toDouble() / j.b(observer.a())
        } ?: 0.0

    /**
     * Audio sessions are not tracked; always returns null.
     */
    override fun startAudioSession(): String? {
        a.get()?.let {

        }
        return null
    }

    /**
     * Registers the volume observer when active, unregisters it otherwise.
     * @param active whether the audio session is active
     */
    override fun setActive(active: Boolean, time: Long) {
        // Once the audio manager has been collected, neither register nor unregister happens.
        a.get()?.let {
            // Registration and unregistration both pass it.c.value as the observer.
            if (active) {
                // With notifyForDescendants set, changes anywhere under Settings.System trigger
                // the observer.
                it.a.contentResolver.registerContentObserver(
                    Settings.System.CONTENT_URI,
                    true,
                    it.c.value
                )
            } else {
                it.a.contentResolver.unregisterContentObserver(it.c.value)
            }
        }
    }
}
