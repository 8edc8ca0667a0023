package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.logCard.LogCard

/**
 * Shows the same card as LogCardEntry, but as a separate lambda instance.
 */
object LogCardEntryMagiskBoot {
    //日志
    val instance: @Composable () -> Unit = { LogCard()}
}
