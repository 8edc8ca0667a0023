/*
 * Picks default boot, dtbo, Linux and Windows partitions from the partition list held by
 * PartitionListStore and the slot held by DeviceInfoStore, and publishes each choice in its own
 * state flow. DeviceInfoStore and PartitionListStore call selectDefaultPartitions when the slot or
 * the partition list changes. The two stores are resolved lazily through Kodein, so each one is
 * looked up on first access. Mount and unmount work runs in IO coroutines tied to this ViewModel.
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
import app.storage.MountInfo
import app.storage.PartitionInfo

class BlockStore(override val di: DI) : ViewModel(), DIAware {
    val partStore by instance<PartitionListStore>()
    private val deviceStore by instance<DeviceInfoStore>()

    /**
     * Each selection stays null when no partition in the list matches, so readers must handle
     * null.
     */
    val bootItem = MutableStateFlow<PartitionInfo?>(null)
    val winItem = MutableStateFlow<PartitionInfo?>(null)
    val linuxItem = MutableStateFlow<PartitionInfo?>(null)
    val dtboItem = MutableStateFlow<PartitionInfo?>(null)

    // Prefers the partition of the current slot, otherwise the first one with the prefix
    fun selectDefaultPartitions() {
        val partitions = partStore.partitions.value
        val slot = deviceStore.slot.value

        // With slot "_a" this looks for "boot_a" and otherwise takes the first name starting with
        // "boot". While the slot is still "", the exact match is plain "boot".
        bootItem.value = partitions.find {
            it.displayName == "boot${slot}"
        } ?: partitions.find {
            it.displayName.startsWith("boot")
        }

        val dtboPartitions = partStore.partitions.value
        val dtboSlot = deviceStore.slot.value
        dtboItem.value = dtboPartitions.find {
            it.displayName == "dtbo${dtboSlot}"
        } ?: dtboPartitions.find {
            it.displayName.startsWith("dtbo")
        }

        // Only the first match in list order is kept, ignoring case, so the list order decides
        // between several matching names.
        linuxItem.value = partStore.partitions.value.find {
            it.displayName.contains("linux", true) || it.displayName.contains("ubuntu", true) || it.displayName.contains("arch", true) || it.displayName.contains("pmos", true)
        }

        val winPartitions = partStore.partitions.value
        // The name check is case-sensitive, unlike the linux one; the second pass compares the
        // format, not the name.
        winItem.value = winPartitions.find {
            it.displayName.contains("win")
        } ?: winPartitions.find {
            it.format == "ntfs"
        }
    }


    /**
     * The coroutine runs on Dispatchers.IO and is cancelled when the ViewModel is cleared; the
     * launched scope is passed on to the helper.
     */
    fun mount(ctx: Context, info: MountInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            mountWithDialog(this, ctx, info)
        }
    }

    fun umount(ctx: Context, info: MountInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            umountWithDialog(this, ctx, info)
        }
    }
}
