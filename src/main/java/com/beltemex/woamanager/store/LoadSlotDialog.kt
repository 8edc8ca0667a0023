/*
 * Runs the slot read inside a loading dialog, so the bootctl or property queries happen while it
 * shows.
 */
package com.beltemex.woamanager.store

import android.content.Context
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import kotlinx.coroutines.CoroutineScope

suspend fun loadSlot(scope: CoroutineScope, context: Context, data: DeviceInfoStore) =
    withLoadingDialog("正在读取槽位信息") {
        loadSlotBlock(scope, context, data)
    }
