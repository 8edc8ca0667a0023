package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.flashPartitionCard.FlashPartitionCard

/**
 * Shows the same card as FlashPartitionCardEntry, but as a separate lambda instance.
 */
object FlashPartitionCardEntryMagiskBoot {
    //刷写分区
    val instance: @Composable () -> Unit = { FlashPartitionCard()}
}
