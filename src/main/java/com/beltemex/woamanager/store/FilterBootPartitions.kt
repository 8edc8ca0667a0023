/*
 * Predicate that accepts a partition when its display name contains boot, recovery, dtbo or misc,
 * using case-sensitive substring matching.
 */
package com.beltemex.woamanager.store

import app.storage.PartitionInfo

internal object FilterBootPartitions : (PartitionInfo) -> Boolean {
    override fun invoke(info: PartitionInfo): Boolean {
        val name = info.displayName
        return name.contains("boot")
                || name.contains("recovery")
                || name.contains("dtbo")
                || name.contains("misc")
    }
}
