package com.beltemex.woamanager.store

import app.storage.PartitionInfo

/**
 * A single shared instance, usable wherever a (PartitionInfo) -> Boolean is expected, for example
 * in filter.
 */
internal object FilterWithFormat : (PartitionInfo) -> Boolean {
    /**
     * Keeps only partitions whose format is not null.
     */
    override fun invoke(info: PartitionInfo) = info.format != null
}
