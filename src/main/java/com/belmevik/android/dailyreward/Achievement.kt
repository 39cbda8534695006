/*
 * Models an achievement by its id and the rewards it can grant, mapping each reward kind to a
 * drawable, a quantity label and an accessibility text. The three computed properties on the
 * sealed Reward class switch on the concrete subclass, so the display data comes from the type
 * alone.
 */
package com.belmevik.android.dailyreward

import com.belmevik.android.catalog.R
import kotlin.time.Duration

/**
 * Only the id is held here; reward data lives in the nested Reward hierarchy.
 */
data class Achievement(
    val id: String,
) {
    /**
     * Because Reward is sealed, each when below is exhaustive without an else, so adding a
     * subclass will not compile until all three properties handle it.
     */
    sealed class Reward {
        val drawableID: Int
            get() = when (this) {
                is GachaLargeTokens -> R.drawable.daily_reward_gacha_large_tokens
                is GachaSmallTokens -> R.drawable.daily_reward_gacha_small_tokens
                is Gems -> R.drawable.daily_reward_gems
                is Outfit -> R.drawable.daily_reward_outfit
                is Passes -> R.drawable.daily_reward_passes
                is ShardMultiplier -> R.drawable.daily_reward_shard_multiplier
                is Shards -> R.drawable.daily_reward_shards
                is UnlimitedPasses -> R.drawable.daily_reward_unlimited_passes
            }

        /**
         * Outfit has no amount and always shows "x1"; a ShardMultiplier of one hour renders
         * through Duration's toString as "2x shards for 1h".
         */
        val quantityDescription: String
            get() = when (this) {
                is GachaLargeTokens -> "x${amount}"
                is GachaSmallTokens -> "x${amount}"
                is Gems -> "x$amount"
                is Outfit -> "x1"
                is Passes -> "x$amount"
                is ShardMultiplier -> "2x shards for $duration"
                is Shards -> "x$amount"
                is UnlimitedPasses -> "Pass free for $duration"
            }

        /**
         * The text is fixed per reward type and ignores the amount or duration.
         */
        val contentDescription: String
            get() = when (this) {
                is GachaLargeTokens -> "Large, golden Episode gacha coins"
                is GachaSmallTokens -> "Small, silver Episode gacha coins"
                is Gems -> "Episode premium choice gems"
                is Outfit -> "Episode profile outfit"
                is Passes -> "Episode chapter passes"
                is ShardMultiplier -> "Episode shard earn multiplier"
                is Shards -> "Episode premium choice gem shards"
                is UnlimitedPasses -> "Episode unlimited chapter passes"
            }

        data class Passes(
            val amount: Int,
        ) : Reward()

        data class Gems(
            val amount: Int,
        ) : Reward()

        data class Shards(
            val amount: Int,
        ) : Reward()

        data class ShardMultiplier(
            val duration: Duration?,
        ) : Reward()

        data class UnlimitedPasses(
            val duration: Duration?,
        ) : Reward()

        /**
         * None of the three display properties read outfitIdentifier.
         */
        data class Outfit(
            val outfitIdentifier: String,
        ) : Reward()

        data class GachaSmallTokens(
            val amount: Int,
        ) : Reward()

        data class GachaLargeTokens(
            val amount: Int,
        ) : Reward()

    }
}
