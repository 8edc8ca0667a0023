package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.executeCard.ExecuteCard

/**
 * Shows the same card as ExecuteCardEntry, but as a separate lambda instance.
 */
object ExecuteCardEntryMagiskBoot {
    //执行命令
    val instance: @Composable () -> Unit = { ExecuteCard()}
}
