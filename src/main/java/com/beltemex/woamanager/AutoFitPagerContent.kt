/*
 * Renders the main screen body on a lowest-surface background. From the second composition on, it
 * shows MainGrid with cardList once appInitialized is true, and adds the loading, hint, custom
 * dialog and toast layers.
 */
package com.beltemex.woamanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.window.core.layout.WindowWidthSizeClass
import com.beltemex.woamanager.composable.dialog.CustomDialog
import com.beltemex.woamanager.composable.dialog.HintDialog
import com.beltemex.woamanager.composable.dialog.LoadingDialog
import com.beltemex.woamanager.composable.dialog.Toast

@Composable
fun AutoFitPagerContent(
    innerPadding: PaddingValues,
    appInitialized: State<Boolean>,
) {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainerLowest),
        contentAlignment = Alignment.TopStart,
    ) {
        val windowSize = currentWindowAdaptiveInfo().windowSizeClass.windowWidthSizeClass
        val forceRecompose = remember { mutableStateOf(false) }
        // The flag flips only after the first composition is applied, so the first frame draws
        // just the empty Box and everything below appears on the next recomposition.
        LaunchedEffect(Unit) {
            forceRecompose.value = true
        }
        if (forceRecompose.value) {
            if (appInitialized.value) {
                // 按窗口宽度等级决定网格列数
                when (windowSize) {
                    WindowWidthSizeClass.COMPACT -> {
                        // COMPACT width gets one column, MEDIUM two and EXPANDED three, each with
                        // the same inner padding.
                        MainGrid(cardList, 1, innerPadding)
                    }
                    WindowWidthSizeClass.MEDIUM -> {
                        MainGrid(cardList, 2, innerPadding)
                    }
                    WindowWidthSizeClass.EXPANDED -> {
                        MainGrid(cardList, 3, innerPadding)
                    }
                }
            }
            // These layers are composed whenever the flag is set, even while appInitialized is
            // false, so they exist before the grid does.
            LoadingDialog()
            HintDialog()
            CustomDialog()
            Toast()
        }
    }
}
