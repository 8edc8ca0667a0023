package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.partitionCard.PartitionCard

/**
 * Shows the same card as PartitionCardEntry, but as a separate lambda instance.
 */
object PartitionCardEntryMagiskBoot {
    //分区
    val instance: @Composable () -> Unit = { PartitionCard()}
}
