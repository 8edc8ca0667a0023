/*
 * Shows a card for choosing the boot and dtbo partitions and editing a saved Linux boot path. The
 * partition pickers are bound to items held by the injected BlockStore. The text field edits the
 * view model's pathState, and saving writes that value to settings on an IO coroutine in the view
 * model's scope.
 */
package com.beltemex.woamanager.cards.switchLinuxCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.BaseTextFieldSavable
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.store.BlockStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance
import app.settings.SettingKeys

@Composable
fun SwitchLinuxCard(
    // The view model is created reflectively through its DI constructor, using the DI of the composition
    model: SwitchLinuxCardViewModel = localDI().let { di ->
        viewModel {
            // viewModel runs this factory only when no model is stored for the current owner, so
            // recompositions reuse one instance.
            SwitchLinuxCardViewModel::class.java.getDeclaredConstructor(DI::class.java).newInstance(di)
        }
    }
) {
    CardItem(model) {
        val blockStore: BlockStore by rememberInstance()
        // The context is read here during composition because composition locals cannot be read
        // inside the launched coroutine.
        val context=LocalContext.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BaseTextBig("boot分区:")
            com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem(blockStore.bootItem)
            BaseTextBig("dtbo分区:")
            com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem(blockStore.dtboItem)

            BaseSpacer()

            BaseTextFieldSavable("linux boot路径", model.pathState){
                // pathState is read when the save runs, so it stores the latest text, and
                // Dispatchers.IO keeps the settings write off the main thread.
                model.viewModelScope.launch(Dispatchers.IO) {
                    SettingKeys.dataLinuxBootPath.setValue(context,model.pathState.value)
                }
            }
        }
    }
}
