package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.settingCard.SettingCard

/**
 * Shows the same card as CardListLambda12, but as a separate lambda instance.
 */
object CardListLambda22 {
    //设置
    val instance: @Composable () -> Unit = { SettingCard()}
}
