/*
 * Renders a card with the device's product and slot, a filter-mode dropdown, an optional keyword
 * field and a foldable list of partitions. Display data comes from StateFlows on
 * PartitionListStore and DeviceInfoStore, collected as Compose state so the card recomposes when
 * they emit. The view model supplies the fold state and the filter option labels. Choosing a
 * filter writes its key to a stored setting; the mode shown is whatever the store's filterMode
 * flow holds.
 */
package com.beltemex.woamanager.cards.partitionCard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.settings.SettingKeys
import com.beltemex.woamanager.composable.PartitionItem
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseFoldableColumn
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseText
import com.beltemex.woamanager.composable.baseItems.BaseTextFieldSavable
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.dialog.PopupMenuItem
import com.beltemex.woamanager.store.DeviceInfoStore
import com.beltemex.woamanager.store.PartitionListStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance

// This card holds partition items

@Composable
fun PartitionCard(
    viewModel: PartitionCardViewModel = localDI().let { di ->
        viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
            factory = viewModelFactory {
                initializer {
                    // The view model is created by reflection, so PartitionCardViewModel must
                    // declare a constructor taking exactly one DI argument, or the first
                    // composition throws; checkNotNull above throws IllegalStateException if no
                    // ViewModelStoreOwner is provided.
                    PartitionCardViewModel::class.java.getDeclaredConstructor(DI::class.java).newInstance(di)
                }
            }
        )
    }
) {
    CardItem(
        card = viewModel
    ) {
        val context = LocalContext.current
        val coroutineScope: CoroutineScope = rememberCoroutineScope()
        // Both stores are resolved from the Kodein container in scope.
        val partStore by rememberInstance<PartitionListStore>()
        val deviceStore by rememberInstance<DeviceInfoStore>()
        // Each collectAsState subscription triggers recomposition when its flow emits a new value.
        val filterMode by partStore.filterMode.collectAsState()
        val partitions by partStore.filteredPartitions.collectAsState()
        val product by deviceStore.product.collectAsState()
        val slot by deviceStore.slot.collectAsState()

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header receives the collected values and the coroutine scope as plain parameters.
            Header(product, slot, viewModel, filterMode, coroutineScope, context, partStore)

            BaseFoldableColumn(foldState = viewModel.listFolded) {
                // A spacer precedes every partition, including the first; an empty list shows
                // nothing inside the foldable column.
                partitions.forEach {
                    BaseSpacer()
                    PartitionItem(it)
                }
            }
        }
    }
}

@Composable
private fun Header(
    product: String,
    slot: String,
    viewModel: PartitionCardViewModel,
    filterMode: Int,
    coroutineScope: CoroutineScope,
    context: Context,
    partStore: PartitionListStore
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(text = "当前设备${product}，当前槽位$slot")
        BaseText(text = "点击列表可以展开/折叠")
        PopupMenuItem(
            menuName = "过滤模式：" + (viewModel.filterOptions[filterMode] ?: "error"),
            dropDownItems = viewModel.filterOptions.map { entry ->
                ActionItem(text = entry.value) {
                    // The write runs on Dispatchers.IO in the composition's scope, so it stays off
                    // the main thread and is cancelled if the card leaves composition.
                    coroutineScope.launch(Dispatchers.IO) {
                        SettingKeys.dataFilterMode.setValue(context = context, value = entry.key)
                    }
                }
            })

        // Filter mode 4 is the keyword search mode
        if (filterMode == 4) {
            BaseSpacer()
            // The field reads its text from the store's searchWord flow.
            BaseTextFieldSavable(
                label = "搜索关键词",
                stateFlow = partStore.searchWord
            ) {
                // Each value handed back by the field is persisted through the store using the
                // current context.
                partStore.saveSearchWord(context, it)
            }
        }
    }
}
