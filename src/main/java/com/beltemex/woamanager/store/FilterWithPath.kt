package com.beltemex.woamanager.store

import app.storage.PartitionInfo

internal object FilterWithPath : (PartitionInfo) -> Boolean {
    /**
     * Keeps only partitions whose path is not null.
     */
    override fun invoke(info: PartitionInfo) = info.path != null
}
