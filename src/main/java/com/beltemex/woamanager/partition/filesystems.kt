package com.beltemex.woamanager.partition

import app.storage.MountInfo
import app.storage.PartitionInfo

/**
 * Looks the filesystem up by the mount's format string, so an unknown or null format gives
 * DEFAULT.
 */
val MountInfo.fs get() = fromName(format)

/**
 * Matches on the partition path, so only a path equal to a listed name selects a specific
 * filesystem.
 */
val PartitionInfo.fs get() = fromName(path)

val NTFS = FileSystem(
    listOf("ntfs"),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

val EXT4 = FileSystem(
    listOf("ext4"),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

val EXFAT = FileSystem(
    listOf("exfat"),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

val FAT32 = FileSystem(
    listOf("fat32"),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

val FAT16 = FileSystem(
    listOf("fat16"),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

val DEFAULT = FileSystem(
    listOf(),
    { },
    { _, _ -> },
    { _, _ -> "" }
)

/**
 * A null name or one matching no entry yields DEFAULT, whose empty matchNames never matches
 * anything.
 */
fun fromName(name: String?) = name?.let {
    // FAT16 is searched before FAT32; with disjoint names the order does not change the result.
    listOf(NTFS, EXT4, EXFAT, FAT16, FAT32).find { fs ->
        name in fs.matchNames
    }
} ?: DEFAULT
