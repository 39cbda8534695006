package com.belmevik.android.dailyreward

/**
 * @property id The track id.
 * @property state The specific state of this track.
 */
public data class Track(
    val id: String,
    val state: State,
) {

    /**
     * Sealed, so a when over State is exhaustive with no else branch; Daily is its only subclass.
     */
    public sealed class State {

        /**
         * @property achievement The achievement for this track.
         * @property level The level of the achievement, or null.
         * @property rewards List of rewards.
         * @property streakIndex The streak index.
         */
        public data class Daily(
            val achievement: Achievement,
            val level: Int?,
            val rewards: List<Achievement.Reward>,
            val streakIndex: Int,
        ) : State()
    }
}
