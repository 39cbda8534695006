/*
 * Draws one day's cell of a daily reward strip in Compose. BorderedRewardCell picks the look from
 * how day compares with currentDay: past days get a filled gradient background, the current day
 * gets a thicker border and a pulsing scale, and later days get a white cell with a thinner
 * border. It measures its "Day N" label through onTextLayout and keeps that size in state, so the
 * inner RewardCell can be pushed down by half the label's height. RewardCell draws the reward
 * image and quantity, or a success image once the day has passed.
 */
package com.belmevik.android.dailyreward

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize

import com.belmevik.android.catalog.R
import com.belmevik.android.ui.theme.brush.DailyRewardGradient
import com.belmevik.android.ui.theme.font.NunitoSans

@Composable
fun BorderedRewardCell(
    modifier: Modifier = Modifier,
    borderBrush: Brush,
    reward: Achievement.Reward,
    day: Int,
    currentDay: Int,
) {
    // Only the current day gets an animated scale; every other day gets a plain Modifier with no
    // transition.
    val isCurrentDay = day == currentDay
    val isCurrentDayScale = if (isCurrentDay) {
        val infiniteTransition = rememberInfiniteTransition()
        // The scale runs linearly from 1 to 1.1 over 700 ms and then reverses, so each full pulse
        // takes 1400 ms and grows the cell by 10%.
        val scale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 1.1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 700, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
        )
        Modifier.scale(scale)
    } else {
        Modifier
    }
    // With currentDay = 3, day 2 is filled with the brush, day 3 is white with a 6 dp border, and
    // day 4 is white with a 4 dp border.
    val rewardCellOrDoneModifier = if (day < currentDay) {
        Modifier.background(brush = borderBrush, shape = RoundedCornerShape(10.dp))
    } else {
        Modifier
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(width = if (isCurrentDay) 6.dp else 4.dp, brush = borderBrush, shape = RoundedCornerShape(10.dp))
    }
    // The size starts at zero, so the first frame has no top padding. The onTextLayout callback
    // then writes the measured size in dp (pixels divided by density), which recomposes the cell.
    // For example, a 60 px label at density 3 gives 20, so the cell gets 10 dp of top padding.
    var dayLabelSize by remember { mutableStateOf(Size(0f, 0f)) }
    val density = LocalDensity.current
    // The current day's label text is white over a brush-filled background; other days draw the
    // text in the brush over white.
    val dayLabelStyle = TextStyle(brush = if (isCurrentDay) SolidColor(Color.White) else borderBrush)
    Box(
        modifier = isCurrentDayScale,
        contentAlignment = Alignment.TopCenter
    ) {
        // The day label overlaps the top edge of the cell by half its height
        RewardCell(
            modifier = modifier.padding(top = (dayLabelSize.height / 2).dp).then(rewardCellOrDoneModifier).padding(10.dp),
            reward = reward,
            day = day,
            currentDay = currentDay
        )
        // The label is placed after RewardCell in a TopCenter Box, so it is drawn on top of the
        // cell's upper edge. remember(density) rebuilds the layout callback only when density
        // changes.
        Text(
            text = "Day $day",
            modifier = Modifier
                .then(if (isCurrentDay) Modifier else Modifier.border(BorderStroke(1.dp, borderBrush), RoundedCornerShape(10.dp)))
                .background(if (isCurrentDay) borderBrush else SolidColor(Color.White), RoundedCornerShape(10.dp))
                .padding(horizontal = 10.dp, vertical = 2.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.W700,
            fontFamily = FontFamily.NunitoSans,
            onTextLayout = remember(density) {{ value: TextLayoutResult ->
                dayLabelSize = value.size.toSize() / density.density
            }},
            style = dayLabelStyle
        )
    }
}

/**
 * Padding, background and border all come from the caller's modifier; this function only lays out
 * the content.
 */
@Composable
fun RewardCell(
    modifier: Modifier,
    reward: Achievement.Reward,
    day: Int,
    currentDay: Int,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Past days show success_fill instead of the reward drawable, but they keep the
            // reward's content description.
            Image(
                painter = if (day >= currentDay) painterResource(reward.drawableID) else painterResource(R.drawable.success_fill),
                contentDescription = reward.contentDescription,
                modifier = Modifier
                    .padding(start = 17.dp, top = 6.dp, end = 17.dp)
                    .size(40.dp),
            )
            // The quantity appears only for the current and later days. minLines = 2 with a 1 em
            // line height reserves two lines, so one-line and two-line quantities take the same
            // height.
            if (day >= currentDay) Text(
                text = reward.quantityDescription,
                fontSize = 12.sp,
                fontWeight = FontWeight.W900,
                fontFamily = FontFamily.NunitoSans,
                textAlign = TextAlign.Center,
                lineHeight = 1.em,
                minLines = 2,
            )
        }
    }
}

/**
 * Day and currentDay are equal here, so the preview shows the pulsing, thick-bordered current-day
 * style.
 */
@Preview(showBackground = true)
@Composable
fun RewardCellPreview() {
    BorderedRewardCell(
        borderBrush = Brush.DailyRewardGradient,
        reward = Achievement.Reward.GachaLargeTokens(1),
        day = 1,
        currentDay = 1,
    )
}
