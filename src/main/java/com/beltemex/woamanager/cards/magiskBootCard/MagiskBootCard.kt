/*
 * Shows the magiskboot card, passing a DI-supplied view model and MagiskBootCardContent to
 * CardItem.
 */
package com.beltemex.woamanager.cards.magiskBootCard

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.diViewModel

@Composable
fun MagiskBootCard(viewModel: MagiskBootCardViewModel = diViewModel()) {
    CardItem(viewModel, content = MagiskBootCardContent)
}
