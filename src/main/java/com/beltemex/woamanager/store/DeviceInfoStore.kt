/*
 * Holds device state (slot, product, device list and selection indices) as state flows. init makes
 * every new slot value re-run BlockStore's default partition selection, then loads the slot and
 * product in separate IO coroutines.
 */
package com.beltemex.woamanager.store

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class DeviceInfoStore(override val di: DI) : ViewModel(), DIAware {
    val blockStore by instance<BlockStore>()

    /**
     * The value stays "" until it is loaded, and BlockStore builds exact partition names such as
     * "boot" + slot from it.
     */
    val slot = MutableStateFlow("")
    val devices = MutableStateFlow<List<String>>(emptyList())
    val product = MutableStateFlow("")
    val slotIndex = MutableStateFlow(0)
    val productIndex = MutableStateFlow(0)
    fun init(ctx: Context) {
        // A StateFlow hands its current value to a new collector, so onChange runs once at once
        // and again only for each distinct new value, on the main thread, until viewModelScope is
        // cancelled.
        fun onValueChange(flow: MutableStateFlow<*>, onChange: () -> Unit) {
            viewModelScope.launch(Dispatchers.Main) {
                flow.collect { onChange() }
            }
        }
        onValueChange(slot) { blockStore.selectDefaultPartitions() }
        viewModelScope.launch(Dispatchers.IO) {
            loadSlot(this, ctx, this@DeviceInfoStore)
        }
        viewModelScope.launch(Dispatchers.IO) {
            loadProduct(this, ctx, this@DeviceInfoStore)
        }
    }
}
