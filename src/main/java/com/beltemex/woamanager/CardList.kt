package com.beltemex.woamanager

import androidx.compose.runtime.Composable

/**
 * The cards of the grid, in order, for the build variant.
 */
val cardList: List<@Composable () -> Unit> get() = when (AppConfig.appType) {
    AppType.HARDWARE -> listOf(
        CardListLambda1.instance, CardListLambda2.instance, CardListLambda3.instance, CardListLambda4.instance,
        CardListLambda5.instance, CardListLambda6.instance, CardListLambda7.instance, CardListLambda8.instance,
        CardListLambda9.instance, CardListLambda10.instance, CardListLambda11.instance, CardListLambda12.instance,
        CardListLambda13.instance, CardListLambda14.instance,
    )
    AppType.MAGISKBOOT -> listOf(
        CardListLambda15.instance, CardListLambda16.instance, CardListLambda17.instance, CardListLambda18.instance,
        CardListLambda19.instance, CardListLambda20.instance, CardListLambda21.instance, CardListLambda22.instance,
        CardListLambda23.instance, CardListLambda24.instance,
    )
}
