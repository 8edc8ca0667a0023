package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.updateInfoCard.UpdateLogCard

/**
 * Shows the same card as UpdateLogCardEntry, but as a separate lambda instance.
 */
object UpdateLogCardEntryMagiskBoot {
    //更新日志
    val instance: @Composable () -> Unit = { UpdateLogCard()}
}
