/*
 * Init action that refilters first, then has the block store select its default partitions.
 */
package com.beltemex.woamanager.store

internal class InitSelectDefaults(private val store: PartitionListStore) : () -> Unit {
    override fun invoke() {
        store.runFilter()
        store.blockStore.selectDefaultPartitions()
    }
}
