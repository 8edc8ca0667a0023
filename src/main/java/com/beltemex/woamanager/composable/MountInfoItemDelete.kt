/*
 * Builds a Context-ignoring handler that forwards the bound MountInfo to onClick.
 */
package com.beltemex.woamanager.composable

import android.content.Context
import app.storage.MountInfo

fun mountInfoItemDelete(
    onClick: (MountInfo) -> Unit,
    mountInfo: MountInfo,
): (Context) -> Unit = { _ ->
    onClick(mountInfo)
}
