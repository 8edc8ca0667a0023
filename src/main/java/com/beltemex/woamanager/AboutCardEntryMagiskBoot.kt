package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.aboutCard.AboutCard

/**
 * Shows the same card as AboutCardEntry, but as a separate lambda instance.
 */
object AboutCardEntryMagiskBoot {
    //关于
    val instance: @Composable () -> Unit = { AboutCard()}
}
