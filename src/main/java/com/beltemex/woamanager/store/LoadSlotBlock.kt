/*
 * Fills the device store's slot data. Other app types read the slot property directly, while
 * MAGISKBOOT asks bootctl for the slot count, each slot's suffix and the current slot index, and
 * that index then picks the slot suffix.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.shell.getpropSlot
import com.beltemex.woamanager.AppConfig
import com.beltemex.woamanager.AppType
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadSlotBlock(scope: CoroutineScope, context: Context, deviceInfoStore: DeviceInfoStore) =
    ShellProcess(context, scope).run {
        if (AppConfig.appType != AppType.MAGISKBOOT) {
            deviceInfoStore.slot.value = execute(getpropSlot())
            exit()
            return@run
        }

        // A non-numeric reply only shows a toast, so productIndex keeps its previous count.
        runTool("bootctl", "get-number-slots").toIntOrNull().also {
            if (it == null) {
                toast("槽位数量读取失败")
            } else {
                deviceInfoStore.productIndex.value = it
            }
        }
        // For example, a count of 2 queries suffixes for slots 0 and 1.
        deviceInfoStore.devices.value = (0 until deviceInfoStore.productIndex.value).map {
            runTool("bootctl", "get-suffix $it")
        }
        runTool("bootctl", "get-current-slot").toIntOrNull().also {
            if (it == null) {
                toast("活动槽位读取失败")
            } else {
                deviceInfoStore.slotIndex.value = it
            }
        }
        // getOrNull leaves slot unchanged when the index is out of range, for example index 2 with
        // two suffixes.
        deviceInfoStore.devices.value.getOrNull(deviceInfoStore.slotIndex.value)?.also {
            deviceInfoStore.slot.value = it
        }
        exit()
    }
