/*
 * Shows a daily reward modal with Compose inside a fragment. DailyRewardView reads the `presented`
 * and `track` flows from a view model made by DailyRewardManager's factory. When the modal is
 * presented and the track state is Track.State.Daily, it draws a banner, six reward cells in two
 * rows of three, a full-width seventh cell and a collect button that calls claim in a coroutine.
 * Each cell sits in a ShaderBox, which combines the grid's layout coordinates with its own to
 * build a gradient brush that spans the whole grid. Both coordinates are only known after a layout
 * pass, so cells stay invisible until the next recomposition.
 */
package com.belmevik.android.dailyreward

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.belmevik.android.catalog.R
import com.belmevik.android.ui.theme.EpisodeTheme
import com.belmevik.android.ui.theme.color.dailyRewardGradient
import com.belmevik.android.ui.theme.font.NunitoSans
import kotlinx.coroutines.launch

/**
 * Hosts DailyRewardView in fragment_container; the view draws nothing while the modal is closed.
 */
class DailyRewardFragment : Fragment() {
    /**
     * requireContext needs the fragment to be attached, which holds during onCreateView. The
     * ComposeView is the fragment's whole view, so the modal covers exactly the fragment's area.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { EpisodeTheme { DailyRewardView(Modifier.fillMaxSize()) } }
        }
}

@Preview(device = Devices.PIXEL_7, showSystemUi = true)
@Composable
fun DailyRewardPreview() {
    EpisodeTheme {
        // Clicking passes "OpenDailyReward" to DailyRewardManager.open. This preview renders only
        // the full-screen button, not DailyRewardView.
        Button(
            modifier = Modifier.fillMaxSize(),
            content = { Text("Open Daily Reward") },
            onClick = { DailyRewardManager.open("OpenDailyReward") }
        )
    }
}

/**
 * The default model comes from viewModel() with the manager's factory, so it is scoped to the
 * nearest ViewModelStoreOwner. Callers may pass their own model instead.
 */
@Composable
fun DailyRewardView(
    modifier: Modifier = Modifier,
    model: DailyRewardViewModel = viewModel(factory = DailyRewardManager.viewModelFactory)
) {
    // This scope belongs to the composition, so a claim launched from it is cancelled if
    // DailyRewardView leaves composition.
    val scope = rememberCoroutineScope()
    // The flow is collected only while the lifecycle is at least STARTED. While it is false
    // nothing is emitted, so the fragment stays blank and passes no dimming.
    val presented = model.presented.collectAsStateWithLifecycle().value
    if (presented) {
        Column(
            modifier = modifier
                .background(Color.Black.copy(alpha = 0.75f))
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val track = model.track.collectAsStateWithLifecycle().value
            // The safe cast makes any non-Daily state, or a null track, yield null. The dark
            // backdrop then shows with no grid and no button.
            val state = track?.state as? Track.State.Daily
            if (state != null) {
                // grid bounds shared by all shaders so the gradient spans the whole grid
                val root = remember { mutableStateOf<LayoutCoordinates?>(null) }
                // This spacer and the one below the grid split the leftover height 1:2. A third of
                // it goes above the grid and two thirds between the grid and the button.
                Spacer(Modifier.weight(1f))
                // grid of reward screen
                Column(
                    modifier = Modifier
                        .onGloballyPositioned { root.value = it }
                        .width(300.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // top banner
                    Box {
                        Image(painterResource(R.drawable.banner), null)
                        // The negative offset lifts the title 8dp above the banner image's centre.
                        Text(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .offset(y = -8.dp),
                            text = "Daily Reward",
                            color = Color.White,
                            fontSize = 24.sp,
                            fontFamily = FontFamily.NunitoSans,
                            fontWeight = FontWeight.W900
                        )
                    }
                    // rewards grid
                    val streakIndex = state.streakIndex
                    // 2 rows of 3
                    repeat(2) { row ->
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Min),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // index = row * 3 + column, so row 0 gives 0..2 and row 1 gives 3..5,
                            // which are days 1..6. Together with rewards[6] below, state.rewards
                            // must hold at least seven entries or indexing throws.
                            repeat(3) { column ->
                                val index = row * 3 + column
                                // weight(1f) splits the 300dp grid width, less two 10dp gaps, into
                                // three cells of about 93.3dp. The row's IntrinsicSize.Min height
                                // and fillMaxSize give all three cells the height of the tallest.
                                ShaderBox(
                                    modifier = Modifier.weight(1f),
                                    rootCoordinates = root.value
                                ) { shader ->
                                    if (shader != null) {
                                        // Both day and currentDay are 1-based; a streakIndex of 2
                                        // gives currentDay 3.
                                        BorderedRewardCell(
                                            modifier = Modifier.fillMaxSize(),
                                            borderBrush = shader,
                                            reward = state.rewards[index],
                                            day = index + 1,
                                            currentDay = streakIndex + 1
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // last reward spans the full width
                    ShaderBox(rootCoordinates = root.value) { shader ->
                        if (shader != null) {
                            // The seventh cell is fixed to day 7 and the last reward. It spans the
                            // full 300dp, so its gradient slice is the grid's bottom band.
                            BorderedRewardCell(
                                modifier = Modifier.fillMaxWidth(),
                                borderBrush = shader,
                                reward = state.rewards[6],
                                day = 7,
                                currentDay = streakIndex + 1
                            )
                        }
                    }
                }
                Spacer(Modifier.weight(2f))
                // collect button
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    onClick = {
                        scope.launch {
                            // Each click launches its own coroutine, passing "GoalsStreak" and the
                            // achievement id of the state captured at composition.
                            model.claim("GoalsStreak", state.achievement.id)
                        }
                    },
                    content = { Text("Collect Rewards") }
                )
            }
        }
    }
}

/**
 * Wraps content in a Box and hands it a ShaderBrush whose gradient is laid out in rootCoordinates'
 * space. Sibling boxes thus show adjacent slices of one gradient. The brush is null until both the
 * root's and this box's coordinates are known, and the box is transparent until then.
 */
@Composable
fun ShaderBox(
    modifier: Modifier = Modifier,
    rootCoordinates: LayoutCoordinates?,
    content: @Composable (ShaderBrush?) -> Unit
) {
    // Written by onGloballyPositioned after each layout. Reading .value as a remember key makes
    // this composable recompose and rebuild the brush when it changes.
    val ownCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val shader = remember(rootCoordinates, ownCoordinates.value) {
        // Always false on the first composition, because no layout has run yet.
        if (ownCoordinates.value != null && rootCoordinates != null) {
            object : ShaderBrush() {
                /**
                 * localPositionOf maps the root's origin into this box's space, and
                 * localBoundingBoxOf gives the root's bottom-right there. For a cell at (103, 70)
                 * in a 300x400 grid, the gradient runs from (-103, -70) to (197, 330), so the cell
                 * draws only its part. If either coordinate is missing, the gradient falls back to
                 * the box's own size.
                 */
                override fun createShader(size: Size): Shader {
                    // measure box bounds relative to root bounds
                    val bounds = ownCoordinates.value
                        ?.let { self -> rootCoordinates?.let { Pair(self, it) } }
                        ?.let { (self, parent) ->
                            Pair(
                                self.localPositionOf(parent, Offset.Zero),
                                self.localBoundingBoxOf(parent).bottomRight
                            )
                        }
                        ?: Pair(Offset.Zero, Offset(size.width, size.height))
                    // gradient spans the root bounds, so neighbouring boxes continue it
                    return LinearGradientShader(
                        from = bounds.first,
                        to = bounds.second,
                        Color.dailyRewardGradient,
                        tileMode = TileMode.Repeated
                    )
                }
            }
        } else {
            // A null brush tells content to draw nothing.
            null
        }
    }
    // alpha(0f) hides the box but keeps it in layout, so onGloballyPositioned still fires and
    // supplies ownCoordinates. The caller's modifier, such as weight, is applied last.
    Box(
        modifier = Modifier
            .then(shader?.let { Modifier } ?: Modifier.alpha(0f))
            .onGloballyPositioned { ownCoordinates.value = it }
            .then(modifier),
        content = { content(shader) }
    )
}

@Preview
@Composable
fun ShaderBoxPreview() {
    // Captured after the column's first layout, then passed to every box as the shared gradient
    // space.
    val root = remember { mutableStateOf<LayoutCoordinates?>(null) }
    Column(
        modifier = Modifier
            .onGloballyPositioned { root.value = it }
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        repeat(3) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                repeat(3) {
                    // Nine boxes of equal weight in a 3x3 grid each fill with their brush, so
                    // together they show one gradient across the whole preview.
                    ShaderBox(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f),
                        rootCoordinates = root.value
                    ) { shader ->
                        if (shader != null) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(shader)
                            )
                        }
                    }
                }
            }
        }
    }
}
