package com.beltemex.woamanager.composable

import android.content.Context
import com.beltemex.woamanager.store.BlockStore
import app.storage.MountInfo

/**
 * Returns a handler that resolves the lazy store only when invoked, then unmounts mountInfo with
 * the captured context.
 */
fun mountInfoItemUmount(
    context: Context,
    mountInfo: MountInfo,
    store: Lazy<BlockStore>,
): (Context) -> Unit = { _ ->
    store.value.umount(context, mountInfo)
}
