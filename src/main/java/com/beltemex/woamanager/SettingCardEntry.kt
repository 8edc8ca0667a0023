/*
 * Wraps SettingCard in a composable lambda so it can be passed along as data.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.settingCard.SettingCard

object SettingCardEntry {
    //设置
    val instance: @Composable () -> Unit = { SettingCard()}
}
