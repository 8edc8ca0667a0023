/*
 * Shows the update log card: unless a model is passed in, it builds an UpdateLogViewModel from the
 * composition's DI container, hands it to CardItem, and lists the model's entries from top to
 * bottom.
 */
package com.beltemex.woamanager.cards.updateInfoCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel

import com.beltemex.woamanager.composable.UpdateLogItem
import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.CardItem

import org.kodein.di.compose.localDI

@Composable
fun UpdateLogCard(
    // The view model is built with the DI container of the current composition
    model: UpdateLogViewModel = localDI().let { di ->
        viewModel { UpdateLogViewModel(di) }
    }
) {
    CardItem(model) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            model.entries.forEach { item ->
                UpdateLogItem(item)
                // A divider follows every entry, including the last one, so the card always ends
                // with a divider.
                BaseDivider()
            }
        }
    }
}
