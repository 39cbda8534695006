/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes, since nothing
 * else is passed.
 */
package com.belmevik.android.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun EpisodeTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
