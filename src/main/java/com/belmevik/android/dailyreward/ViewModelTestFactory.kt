/*
 * Builds a DailyRewardViewModel from fixed sample inputs held in mutable state flows. The
 * initializer hands the view model the flow objects themselves, not their current values, so
 * assigning a new value to any of these flows is visible through the reference the view model
 * holds.
 */
package com.belmevik.android.dailyreward

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.MutableStateFlow

private class ViewModelTestFactory {

    public val _modalPresented = MutableStateFlow(true)
    /**
     * A single daily track at streak index 1 and level 1, whose reward list holds one entry of
     * each reward type listed here.
     */
    public val _track = MutableStateFlow(
        value = Track(
            id = "TestTrack",
            state = Track.State.Daily(
                achievement = Achievement(id = "TestAchievement"),
                level = 1,
                rewards = listOf(
                    Achievement.Reward.Gems(1),
                    Achievement.Reward.Passes(1),
                    Achievement.Reward.Shards(1),
                    Achievement.Reward.UnlimitedPasses(duration = 1.hours),
                    Achievement.Reward.ShardMultiplier(duration = 30.minutes),
                    Achievement.Reward.Outfit(outfitIdentifier = "00000000000"),
                    Achievement.Reward.GachaLargeTokens(1),
                ),
                streakIndex = 1,
            ),
        ),
    )
    /**
     * The default callbacks do nothing, so claiming or dismissing has no effect until a different
     * lambda is assigned to the flow.
     */
    public val _claimCallback = MutableStateFlow<(achievementId: String, trackId: String) -> Unit> { _, _ -> }
    public val _dismissCallback = MutableStateFlow<() -> Unit> { }

    /**
     * Each instance created through this factory receives the same four flows, so they all share
     * this state.
     */
    public val ViewModelFactory: ViewModelProvider.Factory = viewModelFactory {
        initializer {
            DailyRewardViewModel(
                modalPresented = _modalPresented,
                track = _track,
                claimCallback = _claimCallback,
                dismissCallback = _dismissCallback,
            )
        }
    }
}
