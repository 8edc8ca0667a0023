package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.settingCard.SettingCard

/**
 * Shows the same card as SettingCardEntry, but as a separate lambda instance.
 */
object SettingCardEntryMagiskBoot {
    //设置
    val instance: @Composable () -> Unit = { SettingCard()}
}
