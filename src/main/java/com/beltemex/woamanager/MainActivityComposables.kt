package com.beltemex.woamanager

import androidx.compose.runtime.Composable

/**
 * The activity's composable entry points: the themed card grid, and the text of the no-root dialog.
 */
object MainActivityComposables {
    @Composable
    fun MainComposable() = MainActivityLambda4.instance()

    @Composable
    fun NoRootContent() = MainActivityLambda1.instance()
}
