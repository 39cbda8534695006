/*
 * Adds a Brush.DailyRewardGradient property that builds a new linear gradient over the daily
 * reward colours each time it is read.
 */
package com.belmevik.android.ui.theme.brush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import com.belmevik.android.ui.theme.color.dailyRewardGradient

val Brush.Companion.DailyRewardGradient: Brush
    get() = linearGradient(Color.dailyRewardGradient)
