package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.flashPartitionCard.FlashPartitionCard

/**
 * Shows the same card as CardListLambda10, but as a separate lambda instance.
 */
object CardListLambda20 {
    //刷写分区
    val instance: @Composable () -> Unit = { FlashPartitionCard()}
}
