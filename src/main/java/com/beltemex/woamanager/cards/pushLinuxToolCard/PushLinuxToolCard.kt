/*
 * Renders the push-linux card as a CardItem around the view model. Its body shows three labelled
 * partition pickers bound to the boot, dtbo and linux items of a BlockStore resolved from DI. The
 * default view model is built by a factory that captures the composition's local DI, so the card
 * must be composed under a Kodein DI provider.
 */
package com.beltemex.woamanager.cards.pushLinuxToolCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.store.BlockStore
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance

@Composable
fun PushLinuxToolCard(
    viewModel : PushLinuxToolCardViewModel = localDI().let { di ->
        viewModel(
            factory = viewModelFactory {
                initializer {
                    PushLinuxToolCardViewModel(di)
                }

            }
        )
    }
){
    CardItem(card = viewModel) {
        // rememberInstance resolves through localDI and keeps the result across recompositions,
        // separately from the view model's own blockStore lookup.
        val blockStore : BlockStore by rememberInstance()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseTextBig(text = "boot分区:")
            ChoosePartitionItem(item = blockStore.bootItem)
            BaseTextBig(text = "dtbo分区:")
            ChoosePartitionItem(item = blockStore.dtboItem)
            BaseTextBig(text = "linux分区:")
            ChoosePartitionItem(item = blockStore.linuxItem)
        }

    }

}
