/*
 * Renders the filesystem repair card: CardItem supplies the shared card frame, and inside it a
 * label sits above a partition picker whose choice goes into the view model's selectedPartition.
 */
package com.beltemex.woamanager.cards.fixFsCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.beltemex.woamanager.diViewModel
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem

@Composable
fun FixFsCard(
    viewModel: FixFsCardViewModel = diViewModel()
) = CardItem(viewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BaseTextBig(text = "要修复的分区：")
        // Unmounted partitions are listed too (mountedOnly = false), since the repair action
        // refuses any partition that has a mount point.
        ChoosePartitionItem(viewModel.selectedPartition, mountedOnly = false)
    }
}
