/*
 * Invoking it makes the store's block store select its default partitions.
 */
package com.beltemex.woamanager.store

class InitSelectAction(private val store: DeviceInfoStore) : () -> Unit {
    override fun invoke() {
        store.blockStore.selectDefaultPartitions()
    }
}
