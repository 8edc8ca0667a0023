/*
 * Runs the product read inside a loading dialog, so the shell query happens while that dialog is
 * shown.
 */
package com.beltemex.woamanager.store

import android.content.Context
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import kotlinx.coroutines.CoroutineScope

suspend fun loadProduct(scope: CoroutineScope, context: Context, data: DeviceInfoStore) =
    withLoadingDialog("正在读取当前设备") {
        loadProductBlock(scope, context, data)
    }
