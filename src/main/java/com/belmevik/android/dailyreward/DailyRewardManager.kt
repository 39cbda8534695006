/*
 * Owns the modal's state as flows shared with every DailyRewardViewModel its factory builds, so
 * native calls to open and the UI's callbacks act on the same state. open fetches the track from
 * native, publishes it and marks the modal presented. It then adds the hosting fragment on the UI
 * thread, but only if no fragment is attached under its tag. The callbacks move to the GL thread
 * before calling native, and dismiss clears presented first so the UI hides without waiting for
 * native.
 */
package com.belmevik.android.dailyreward

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belmevik.android.catalog.R
import kotlinx.coroutines.flow.MutableStateFlow
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxHelper

/**
 * The native game opens the daily reward modal for a track; the track itself comes from native.
 * Claims and the dismissal go back to native on the GL thread.
 */
object DailyRewardManager {

    private const val TAG = "DailyRewardFragment"

    private val modalPresented = MutableStateFlow(false)
    private val track = MutableStateFlow<Track?>(null)
    /**
     * Arguments arrive as achievementId then trackId, and nativeClaim takes them in the opposite
     * order.
     */
    private val claimCallback = MutableStateFlow<(achievementId: String, trackId: String) -> Unit> { achievementId, trackId ->
        Cocos2dxHelper.runOnGLThread { nativeClaim(trackId, achievementId) }
    }
    private val dismissCallback = MutableStateFlow<() -> Unit> {
        modalPresented.value = false
        Cocos2dxHelper.runOnGLThread { nativeDismiss() }
    }

    val viewModelFactory: ViewModelProvider.Factory = viewModelFactory {
        initializer {
            DailyRewardViewModel(
                modalPresented = modalPresented,
                track = track,
                claimCallback = claimCallback,
                dismissCallback = dismissCallback,
            )
        }
    }

    /**
     * Called by native. Shows the modal for the track native holds under trackId, adding the
     * fragment that hosts it to fragment_container the first time.
     */
    @JvmStatic
    fun open(trackId: String) {
        val activity = Cocos2dxActivity.getContext() as FragmentActivity
        // If native has no track for the id, open returns here before any state changes, so the
        // modal stays hidden and no fragment is added.
        track.value = nativeTrack(trackId) ?: return
        modalPresented.value = true
        // Fragment transactions belong on the main thread. runOnUiThread runs the block at once
        // when already there and posts it otherwise.
        activity.runOnUiThread {
            val fragments = activity.supportFragmentManager
            // The tag check keeps a second open from stacking another fragment. The attached
            // fragment sees the new track through the shared flow.
            if (fragments.findFragmentByTag(TAG) == null) {
                fragments.beginTransaction().add(R.id.fragment_container, DailyRewardFragment(), TAG).commit()
            }
        }
    }

    external fun nativeTrack(trackId: String): Track?
    external fun nativeClaim(trackId: String, achievementId: String)
    external fun nativeDismiss()
}
