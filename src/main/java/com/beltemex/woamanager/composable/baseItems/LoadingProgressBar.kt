/*
 * Draws horizontal progress bars. ProgressLine splits one row into a filled part and a track part
 * in proportion to an animated fraction, then shows a suffix. WaitBar turns a per-second countdown
 * into that fraction, and LoadingProgressBar shows a caller-given fraction as a percentage.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun ProgressLine(
    progress: Float,
    suffix: @Composable () -> Unit,
) {
    val state = animateFloatAsState(
        progress, animationSpec = tween(easing = LinearOutSlowInEasing), label = "progress"
    )
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // A weight must be positive, so each part is left out when its share is zero. For example,
        // at 0.3 the filled part gets 0.3 and the track gets 0.7.
        if (state.value > 0) Box(
            Modifier
                .height(5.dp)
                .weight(state.value)
                .background(MaterialTheme.colorScheme.primary)
        )
        if (state.value < 1) Box(
            Modifier
                .height(5.dp)
                .weight(1 - state.value)
                .background(MaterialTheme.colorScheme.primaryContainer)
        )
        Box(
            Modifier.padding(start = 3.dp), contentAlignment = Alignment.TopStart
        ) {
            suffix()
        }
    }
}

@Composable
fun WaitBar(seconds: Int, key: Any?, onFinished: () -> Unit) {
    // Passing a different key starts the countdown again from seconds, while recomposing with the
    // same key keeps the current count.
    val state = remember(key) { mutableIntStateOf(seconds) }
    // Counts down once per second and calls onFinished when it reaches zero.
    LaunchedEffect(state.intValue) {
        if (state.intValue <= 0) onFinished()
        else {
            // Lowering the count changes the effect's key, so the effect restarts for the next
            // tick.
            delay(1000)
            state.intValue -= 1
        }
    }
    // The bar shrinks from full to empty as the count drops. With seconds = 5 and three seconds
    // left, it shows 3 / 5 = 0.6.
    ProgressLine(state.intValue.toFloat() / seconds, suffix = { BaseInfo("剩余${state.intValue}秒") })
}

@Composable
fun LoadingProgressBar(progress: Float) {
    // toInt truncates the value, so a progress of 0.456 shows as 45%.
    ProgressLine(progress = progress, suffix = { BaseInfo("${(progress * 100).toInt()}%") })
}
