/*
 * Builds the card's body: a top-aligned column with a large heading over a partition chooser bound
 * to the boot item held by the shared BlockStore.
 */
package com.beltemex.woamanager.cards.magiskBootCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.store.BlockStore
import org.kodein.di.compose.rememberInstance

/**
 * Declared as a composable lambda value rather than a function, so it can be passed directly as
 * CardItem's content.
 */
val MagiskBootCardContent: @Composable () -> Unit = {
    val blockStore: BlockStore by rememberInstance()
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BaseTextBig("boot分区:")
        ChoosePartitionItem(item = blockStore.bootItem)
    }
}
