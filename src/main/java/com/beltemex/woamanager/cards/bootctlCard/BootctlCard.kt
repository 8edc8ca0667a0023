/*
 * Renders the slot-switching card. It reads the product index, current slot index and slot name
 * from the DI-provided DeviceInfoStore as state, so the text redraws whenever those flows emit. It
 * also shows a slot chooser bound to the view model's slotIndex and hands the view model to
 * CardItem.
 */
package com.beltemex.woamanager.cards.bootctlCard

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseText
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChooseSlotItem
import com.beltemex.woamanager.store.DeviceInfoStore
import org.kodein.di.compose.instance
import org.kodein.di.compose.localDI

@Composable
fun BootctlCard(
    model: BootctlCardViewModel = run {
        // localDI is a composable call, so it must run here in composition; the initializer lambda
        // is not composable and only captures the resolved DI.
        val di = localDI()
        viewModel(factory = viewModelFactory { initializer { BootctlCardViewModel(di) } })
    }
) {
    CardItem(model) {
        val deviceInfoStore: DeviceInfoStore by instance()
        val productIndex by deviceInfoStore.productIndex.collectAsState()
        val slotIndex by deviceInfoStore.slotIndex.collectAsState()
        val slot by deviceInfoStore.slot.collectAsState()
        Column {
            BaseText(
                "槽位数：${productIndex}，当前：${slotIndex}，槽位名称${slot}"
            )
            BaseSpacer()
            BaseTextBig("切换到槽位：")
            // The MutableState itself is passed, not its value, so the chooser shares the same
            // slotIndex object that switchSlot later reads.
            ChooseSlotItem(model.slotIndex)
        }
    }
}
