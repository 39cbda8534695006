// Stand-in for Stream's Compose ChatTheme: the colours the chat components draw with, over
// Material 3.
package io.getstream.chat.android.compose.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

@Immutable
data class StreamColors(
    val appBackground: Color = Color(0xFFF7F7F8),
    val barsBackground: Color = Color.White,
    val textHighEmphasis: Color = Color.Black,
    val textLowEmphasis: Color = Color(0xFF72767E),
)

private val LocalColors = staticCompositionLocalOf { StreamColors() }

/**
 * These default colours are always light, while Stream's ChatTheme switches to its dark colours
 * when the system is in dark mode.
 */
@Composable
fun ChatTheme(colors: StreamColors = StreamColors(), content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalColors provides colors) {
        MaterialTheme(content = content)
    }
}

object ChatTheme {
    val colors: StreamColors
        @Composable
        @ReadOnlyComposable
        get() = LocalColors.current
}
