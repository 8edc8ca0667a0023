/*
 * Maps a format name reported for a mount or a partition to one of a fixed set of FileSystem
 * values, each bundling how to mount, check and build a module mount command for that format. A
 * name that matches none of them, or a null name, falls back to DEFAULT.
 */
package com.beltemex.woamanager.partition

import app.storage.MountInfo
import app.storage.PartitionInfo

val MountInfo.fs get() = fromName(format)

/**
 * Matches on the partition format, so only a format equal to a listed name selects a specific
 * filesystem.
 */
val PartitionInfo.fs get() = fromName(format)

object FileSystems {
    fun getFs(partition: PartitionInfo) = partition.fs
    fun getFs(info: MountInfo) = info.fs
}

val NTFS = FileSystem(
    listOf("ntfs"),
    NtfsMount,
    NtfsFsck,
    NtfsMountCommand
)

val EXT4 = FileSystem(
    listOf("ext4"),
    Ext4Mount,
    Ext4Fsck,
    Ext4MountCommand
)

val EXFAT = FileSystem(
    listOf("exfat"),
    ExfatMount,
    ExfatFsck,
    ExfatMountCommand
)

val FAT32 = FileSystem(
    listOf("fat32"),
    Fat32Mount,
    Fat32Fsck,
    Fat32MountCommand
)

val FAT16 = FileSystem(
    listOf("fat16"),
    Fat16Mount,
    Fat16Fsck,
    Fat16MountCommand
)

val DEFAULT = FileSystem(
    listOf(),
    DefaultMount,
    DefaultFsck,
    DefaultMountCommand
)

/**
 * Matching is exact and case-sensitive: "ntfs" yields NTFS, while "NTFS" or null yields DEFAULT.
 * DEFAULT has an empty name list, so it is reached only as this fallback.
 */
fun fromName(name: String?) = name?.let {
    listOf(NTFS, EXT4, EXFAT, FAT16, FAT32).find { fs ->
        name in fs.matchNames
    }
} ?: DEFAULT
