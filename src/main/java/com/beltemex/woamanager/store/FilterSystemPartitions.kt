/*
 * Predicate that accepts a partition when its name or its format matches any one of several fixed
 * markers.
 */
package com.beltemex.woamanager.store

import app.storage.PartitionInfo

internal object FilterSystemPartitions : (PartitionInfo) -> Boolean {
    override fun invoke(info: PartitionInfo): Boolean {
        val name = info.displayName
        // "win" is case-sensitive while linux/ubuntu/arch/pmos ignore case; a format of "ntfs" also
        // matches.
        return name.contains("win")
                || name == "mindowsdat"
                || name == "sharedspace"
                || name.contains("linux", ignoreCase = true)
                || name.contains("ubuntu", ignoreCase = true)
                || name.contains("arch", ignoreCase = true)
                || name.contains("pmos", ignoreCase = true)
                || info.format == "ntfs"
    }
}
