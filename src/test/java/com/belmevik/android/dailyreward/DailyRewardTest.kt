/*
 * Checks the daily-reward modal that DailyRewardManager opens over MainActivity, drawn with
 * Compose and fed by a shadowed native game that supplies one fixed track and records claims and
 * dismissals. Frames are paused, so the test moves the main looper clock in 16 ms steps and lays
 * Compose out by hand. Assertions read the unmerged semantics tree for texts, icon descriptions
 * and bounds. Before reading the native calls, the test drains the GL thread.
 */
package com.belmevik.android.dailyreward

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belmevik.android.app.MainActivity
import com.belmevik.android.catalog.R
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.hours
import org.cocos2dx.lib.Cocos2dxChoreographer
import org.cocos2dx.lib.Cocos2dxHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
// Robolectric's paused vsync is one for all threads: the engine's VSyncPump would take the UI thread's frames
@Config(shadows = [DailyRewardTest.ShadowManager::class, DailyRewardTest.NoFramePacing::class])
class DailyRewardTest {

    @Implements(Cocos2dxChoreographer::class)
    class NoFramePacing {
        companion object {
            @JvmStatic @Implementation
            fun isAvailable() = false
        }
    }

    /** The native game: holds the track and records what reaches it. */
    @Implements(DailyRewardManager::class)
    class ShadowManager {
        @Implementation
        fun nativeTrack(trackId: String): Track? = Track(trackId, Track.State.Daily(Achievement("Streak3"), 1, rewards, 2))

        @Implementation
        fun nativeClaim(trackId: String, achievementId: String) { calls += "claim $trackId $achievementId" }

        @Implementation
        fun nativeDismiss() { calls += "dismiss" }
    }

    companion object {
        val calls = mutableListOf<String>()
        /**
         * Holds one reward per day, in day order: day n shows rewards[n - 1], so day 3 is
         * Shards(30) and day 6 is the outfit.
         */
        val rewards = listOf(
            Achievement.Reward.Gems(5), Achievement.Reward.Passes(2), Achievement.Reward.Shards(30),
            Achievement.Reward.UnlimitedPasses(1.hours), Achievement.Reward.ShardMultiplier(2.hours),
            Achievement.Reward.Outfit("outfit-7"), Achievement.Reward.GachaLargeTokens(3),
        )
    }

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        calls.clear()
        // frames come only as the test's clock moves, so the pulsing day cannot keep idle() busy
        ShadowChoreographer.setPaused(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The ten frames that follow, 160 ms of clock, let the modal compose and lay out before
        // any test reads it.
        DailyRewardManager.open("GoalsStreak")
        frames(10)
    }

    /**
     * The Compose root is the first child of the fragment container's first child; the safe casts
     * give null when either is absent, but the container itself must exist.
     */
    private fun composeRoot() = (activity.findViewById<ViewGroup>(R.id.fragment_container)!!.getChildAt(0) as ViewGroup?)?.getChildAt(0) as ViewRootForTest?

    // Robolectric draws nothing, and Compose lays out changed nodes when drawn; lay out as a frame would
    @OptIn(ExperimentalComposeUiApi::class)
    private fun frames(count: Int) = repeat(count) {
        // Advances the paused clock by one 16 ms frame, running whatever falls due, then lays out;
        // frames(20) therefore moves the clock 320 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        composeRoot()?.measureAndLayoutForTest()
    }

    private fun nodes(): List<SemanticsNode> {
        val found = mutableListOf<SemanticsNode>()
        // Walks the unmerged tree in pre-order, so each icon and text keeps its own node instead
        // of being merged into the button around it.
        fun walk(node: SemanticsNode) { found += node; node.children.forEach(::walk) }
        walk(composeRoot()!!.semanticsOwner.unmergedRootSemanticsNode)
        return found
    }

    /**
     * A node may hold several texts; nodes with none add nothing to the list.
     */
    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Posts a countdown to the GL thread and waits up to 5 s; true means the GL thread reached it
     * after taking the work queued earlier.
     */
    private fun glThread() = CountDownLatch(1).also { l -> Cocos2dxHelper.runOnGLThread { l.countDown() } }.await(5, TimeUnit.SECONDS)

    /**
     * Finds the first node whose content descriptions include that day's reward, so day 3 looks
     * for Shards(30); throws if no node matches.
     */
    private fun iconWidth(day: Int) = nodes().first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(rewards[day - 1].contentDescription) == true }.boundsInRoot.width

    @Test
    fun nativeOpensTheModalForATrack() {
        val texts = texts()
        assertEquals((1..7).map { "Day $it" }, texts.filter { it.startsWith("Day ") })
        // days 1 and 2 are done: their quantities are hidden; the current day and those after show theirs
        assertEquals(listOf("x30", "Pass free for 1h", "2x shards for 2h", "x1", "x3"), texts.filter { it.startsWith("x") || " for " in it })
        val icons = nodes().flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // This holds only if the icons come in day order and no other node carries a content
        // description.
        assertEquals(rewards.map { it.contentDescription }, icons)
        // the current day (3) pulses, the next does not
        val day3 = iconWidth(3); val day4 = iconWidth(4)
        frames(20)
        assertTrue(iconWidth(3) > day3)
        // Over 320 ms, day 3 grows while day 4 stays within 0.01 of its earlier width.
        assertEquals(day4, iconWidth(4), 0.01f)
    }

    @Test
    fun collectClaimsThenDismisses() {
        val collect = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Collect Rewards" } == true }
        // The sequence starts at the text node itself and climbs through its parents to the first
        // node with a click action.
        val button = generateSequence(collect) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        button.config[SemanticsActions.OnClick].action!!.invoke()
        frames(5)
        assertTrue(glThread())
        // The claim comes before the dismiss and carries the track and achievement IDs from
        // nativeTrack; afterwards the root still exists but shows no text.
        assertEquals(listOf("claim GoalsStreak Streak3", "dismiss"), calls)
        assertEquals(emptyList<String>(), texts())
    }
}
