/*
 * Provides small reusable Compose building blocks: color swatches, elevated surfaces, dividers,
 * text styles, a title banner and two foldable elements. The foldable column and the foldable text
 * work the same way. The caller owns a MutableState<Boolean>, and a click on the element flips it
 * so Compose recomposes with the new limit. A value of true means folded, so the caller's initial
 * value decides whether content starts collapsed. The other functions only fix sizes, shapes,
 * elevations and theme colors.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws a fixed 50 by 15 dp rounded swatch. The content parameter defaults to nothing, so passing
 * only a color gives a plain block, and any content is laid out inside that small area.
 */
@Composable
fun BaseColorBlock(color: Color, content: @Composable () -> Unit = {}) {
    Surface(
        modifier = Modifier
            .height(15.dp)
            .width(50.dp),
        color = color,
        shape = RoundedCornerShape(5.dp),
        shadowElevation = 60.dp
    ) {
        content.invoke()
    }
}

@Composable
fun BaseFoldableColumn(
    foldState: MutableState<Boolean>,
    content: @Composable () -> Unit
) {
    // Reading foldState here makes a toggle recompose this column. When the state is true, height
    // is capped at 200 dp and taller content is cut off. When it is false, Dp.Unspecified removes
    // the cap.
    Column(
        modifier = Modifier
            .clickable(onClick = { foldState.value = !foldState.value })
            .heightIn(
                max = if (foldState.value) 200.dp else Dp.Unspecified
            )
            .fillMaxWidth()
    ) {
        content.invoke()
    }
}

/**
 * Unlike BaseSurfaceLow, the background color can be overridden here. Both surfaces share 10 dp
 * corners and 10 dp elevation.
 */
@Composable
fun BaseSurfaceHigh(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceBright,
    content: @Composable () -> Unit
) {
    Surface(
        color = color,
        shadowElevation = 10.dp,
        shape = RoundedCornerShape(10.dp),
        modifier = modifier
    ) {
        content()
    }
}

@Composable
fun BaseSurfaceLow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        shadowElevation = 10.dp,
        shape = RoundedCornerShape(10.dp),
        modifier = modifier
    ) {
        content()
    }
}

/**
 * Fills the full width in a 50 dp band, with the text centered both ways.
 */
@Composable
fun ColorBox(color: Color, text: String) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
        .background(color)) {
        Text(text = text, modifier = Modifier.align(Alignment.Center))
    }
}

@Composable
fun ScrollableText(text: String, modifier: Modifier = Modifier, height: Dp = 150.dp) {
    // The row height, 150 dp by default, bounds everything inside it.
    Row(
        modifier = modifier
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ){
        // Fills the row's height, so the accent bar always matches the text area.
        Box(modifier = Modifier
            .fillMaxHeight()
            .width(5.dp)
            .background(MaterialTheme.colorScheme.primary)
        )
        Spacer(modifier = Modifier.width(5.dp))
        // Text taller than the row scrolls instead of growing it. rememberScrollState keeps the
        // scroll offset across recompositions.
        Text(
            text = text,
            modifier = Modifier
                .verticalScroll(state = rememberScrollState())
                .fillMaxWidth()
        )
    }
}

@Composable
fun BaseDivider() {
    // Padding of 12 dp on every side insets the line from both edges and leaves a gap above and
    // below it.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outline,
        modifier = Modifier
            .padding(12.dp)
    )
}

/**
 * Renders exactly like BaseDivider.
 */
@Composable
fun BaseDivider1() {
    HorizontalDivider(
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outline,
        modifier = Modifier
            .padding(12.dp)
    )
}


@Composable
fun BaseFoldableText(text: String, foldState: MutableState<Boolean>) {
    // When folded (true), the text shows at most 3 lines and the rest is clipped, since no
    // overflow is set. Int.MAX_VALUE effectively lifts the limit.
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = { foldState.value = !foldState.value })
            .animateContentSize(),    // 自动计算内容大小变化
        maxLines = if (foldState.value) 3 else Int.MAX_VALUE
    )
}

@Composable
fun BaseInfo(text: String) {
    Text(text = text, color = MaterialTheme.colorScheme.primary, fontSize = 18.sp)
}

@Composable
fun BaseSpacer() {
    // The padding gives this empty spacer 10 dp in each direction.
    Spacer(modifier = Modifier.padding(5.dp))
}

@Composable
fun BaseText(text: String, modifier: Modifier = Modifier) {
    Text(text = text, fontSize = 15.sp, modifier = modifier)
}
@Composable
fun BaseTextBig(text: String, modifier: Modifier = Modifier) {
    Text(text = text, fontSize = 22.sp, modifier = modifier)
}

/**
 * Shows 25 sp onPrimary text on a primary-colored rounded surface. The 10 dp inner padding keeps
 * the text off the rounded corners.
 */
@Composable
fun BaseTitle(
    text: String,
    modifier: Modifier = Modifier
) {
    val textSize = 25.sp
    val textColor = MaterialTheme.colorScheme.onPrimary
    val backgroundColor = MaterialTheme.colorScheme.primary
    Surface(
        color = backgroundColor,
        shadowElevation = 20.dp,
        shape = RoundedCornerShape(10.dp),
        modifier = modifier
    ) {
        Text(text = text, modifier = Modifier.padding(10.dp), color = textColor, fontSize = textSize)
    }
}
