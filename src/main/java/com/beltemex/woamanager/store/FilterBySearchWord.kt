/*
 * Keeps partitions whose display name contains the store's search word, which is read afresh on
 * every call and matched case-sensitively.
 */
package com.beltemex.woamanager.store

import app.storage.PartitionInfo

internal class FilterBySearchWord(
    private val store: PartitionListStore,
) : (PartitionInfo) -> Boolean {
    override fun invoke(info: PartitionInfo): Boolean {
        return info.displayName.contains(store.searchWord.value)
    }
}
