package com.belmevik.android.ui.theme.color

import androidx.compose.ui.graphics.Color

/**
 * The daily reward's gradient, from purple through pink to orange.
 */
val Color.Companion.dailyRewardGradient: List<Color>
    get() = listOf(Color(0xFF7B1FA2), Color(0xFFE91E63), Color(0xFFFF9800))
