/*
 * Renders a boolean setting as a tappable tile whose opacity shows the stored value, and flips
 * that value on tap. The displayed state comes only from observing the data item. A tap writes the
 * negated current value on the IO dispatcher, and the tile changes once the observer reports the
 * new value.
 */
package com.beltemex.woamanager.composable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.beltemex.woamanager.composable.baseItems.BaseSurfaceHigh
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun SettingBooleanItem(info: String, data: DataStoreItem<Boolean>){
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Starts as false, so the tile shows dimmed until the first observed value arrives.
    val currentValue = remember { mutableStateOf(false) }
    // Keyed on Unit, so observation starts once when the item enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(Unit) {
        data.observeValue(context) {
            currentValue.value = it
        }
    }

    val targetAlpha = if (currentValue.value) {
        1f
    } else {
        0.2f
    }

    // Animates opacity toward 1 when on and 0.2 when off; the label includes info so each item's
    // animation can be told apart.
    val animateColor = animateFloatAsState(
        targetValue = targetAlpha,
        label = "${info}Alpha"
    )

    Row(modifier = Modifier
        .fillMaxSize()
        .alpha(animateColor.value), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        BaseSurfaceHigh(Modifier.clickable {
            scope.launch(Dispatchers.IO) {
                // Reads currentValue at tap time, so true writes false; local state is not set
                // here and waits for the observer.
                data.setValue(context, !currentValue.value)
            }
        }, color = MaterialTheme.colorScheme.primary) {
            Box(Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
                BaseTextBig(info)
            }
        }
    }
}
