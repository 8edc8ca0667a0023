/*
 * Renders a card through CardItem whose only content is a list item with an empty headline; by
 * default its view model is built by reflection from the DI container of the composition.
 */
package com.beltemex.woamanager.cards.testCard

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.baseItems.CardItem
import org.kodein.di.DI
import org.kodein.di.compose.localDI

@Composable
fun TestCard(
    viewModel: TestCardViewModel = run {
        // The DI container is read here, in composable scope, because the viewModel factory lambda
        // is not composable and cannot call localDI itself.
        val di = localDI()
        // Builds the view model through its DI constructor
        viewModel {
            TestCardViewModel::class.java.getDeclaredConstructor(DI::class.java).newInstance(di)
        }
    }
) {
    CardItem(viewModel) {
        ListItem(
            headlineContent = { },
        )
    }
}
