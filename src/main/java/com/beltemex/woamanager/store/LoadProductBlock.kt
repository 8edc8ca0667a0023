/*
 * Reads the product property through a shell process, stores the output in the device store's
 * product, then exits that process.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.shell.getpropProduct
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope

internal suspend fun loadProductBlock(scope: CoroutineScope, context: Context, deviceInfoStore: DeviceInfoStore) =
    ShellProcess(context, scope).run {
        deviceInfoStore.product.value = execute(getpropProduct())
        exit()
    }
