/*
 * Builds, without running it, an exFAT rw,noatime mount command line that calls a relative
 * ./mount.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath

internal object ExfatMountCommand : (FilePath, FilePath) -> String {
    override fun invoke(device: FilePath, target: FilePath) =
        "./mount -t exfat -o rw,noatime $device $target"
}
