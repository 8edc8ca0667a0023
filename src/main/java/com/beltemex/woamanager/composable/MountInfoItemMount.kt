/*
 * Returns a handler that resolves the lazy store only when invoked, then mounts mountInfo with the
 * captured context.
 */
package com.beltemex.woamanager.composable

import android.content.Context
import com.beltemex.woamanager.store.BlockStore
import app.storage.MountInfo

fun mountInfoItemMount(
    context: Context,
    mountInfo: MountInfo,
    store: Lazy<BlockStore>,
): (Context) -> Unit = { _ ->
    store.value.mount(context, mountInfo)
}
