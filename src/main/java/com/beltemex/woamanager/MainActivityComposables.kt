package com.beltemex.woamanager

import androidx.compose.runtime.Composable

/**
 * The activity's composable entry points: the themed card grid, and the text of the no-root dialog.
 */
object MainActivityComposables {
    /**
     * The nesting is theme, then Scaffold, then grid, in that order.
     */
    @Composable
    fun MainComposable() = ThemedMainContent.instance()

    @Composable
    fun NoRootContent() = NoRootInfo.instance()
}
