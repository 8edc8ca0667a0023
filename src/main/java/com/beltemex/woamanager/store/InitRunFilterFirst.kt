/*
 * Init action that only reruns the store's filter when invoked.
 */
package com.beltemex.woamanager.store

internal class InitRunFilterFirst(private val store: PartitionListStore) : () -> Unit {
    override fun invoke() {
        store.runFilter()
    }
}
