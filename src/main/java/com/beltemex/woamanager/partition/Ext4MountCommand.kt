/*
 * Builds, without running it, an ext4 rw,noatime mount command line that calls a relative ./mount.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath

internal object Ext4MountCommand : (FilePath, FilePath) -> String {
    override fun invoke(device: FilePath, target: FilePath) =
        "./mount -t ext4 -o rw,noatime $device $target"
}
