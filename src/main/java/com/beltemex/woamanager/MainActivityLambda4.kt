package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.ui.theme.WoaManagerTheme

/**
 * Root content that puts the Scaffold from MainActivityLambda3 inside WoaManagerTheme.
 */
object MainActivityLambda4 {
    val instance: @Composable () -> Unit = { WoaManagerTheme(content = MainActivityLambda3.instance) }
}
