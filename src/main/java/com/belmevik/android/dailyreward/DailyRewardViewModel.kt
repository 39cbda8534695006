/*
 * Exposes the shared flows read-only and routes claim through the two callbacks in order. The
 * callbacks are read from their flows at call time, so the builder can swap them without
 * rebuilding the model.
 */
package com.belmevik.android.dailyreward

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * State of the daily reward modal. The flows belong to whoever builds the model (the manager, or
 * ViewModelTestFactory), so the model only reads them and calls back through the callbacks.
 */
class DailyRewardViewModel(
    modalPresented: StateFlow<Boolean>,
    track: StateFlow<Track?>,
    private val claimCallback: StateFlow<(achievementId: String, trackId: String) -> Unit>,
    private val dismissCallback: StateFlow<() -> Unit>,
) : ViewModel() {

    val presented: StateFlow<Boolean> = modalPresented
    val track: StateFlow<Track?> = track

    /**
     * Claims the track's achievement, then dismisses the modal.
     */
    fun claim(trackId: String, achievementId: String) {
        // The callback takes achievementId first, so the arguments are swapped from claim's own
        // order.
        claimCallback.value(achievementId, trackId)
        // Runs after the claim. With the manager's callbacks, both are queued on the GL thread in
        // this order, so native sees the claim before the dismissal.
        dismissCallback.value()
    }
}
