/*
 * Wraps PartitionCard in a composable lambda, created once on first access to this object.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.partitionCard.PartitionCard

object PartitionCardEntry {
    //分区
    val instance: @Composable () -> Unit = { PartitionCard()}
}
