package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.ui.theme.WoaManagerTheme

/**
 * Root content that puts the Scaffold from MainScaffold inside WoaManagerTheme.
 */
object ThemedMainContent {
    /**
     * The theme is outermost, so the Scaffold and every card read its color scheme.
     */
    val instance: @Composable () -> Unit = { WoaManagerTheme(content = MainScaffold.instance) }
}
