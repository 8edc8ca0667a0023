/*
 * Builds, without running it, a vfat rw,noatime mount command line for FAT32 that calls a relative
 * ./mount.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath

internal object Fat32MountCommand : (FilePath, FilePath) -> String {
    override fun invoke(device: FilePath, target: FilePath) =
        "./mount -t vfat -o rw,noatime $device $target"
}
