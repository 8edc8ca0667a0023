/*
 * Holds FlashPartitionCard behind a composable lambda so it can be handed around as data.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.flashPartitionCard.FlashPartitionCard

object FlashPartitionCardEntry {
    //刷写分区
    val instance: @Composable () -> Unit = { FlashPartitionCard()}
}
