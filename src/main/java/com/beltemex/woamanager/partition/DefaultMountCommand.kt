/*
 * Builds, without running it, a typeless rw,noatime mount command line that calls a relative
 * ./mount.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath

internal object DefaultMountCommand : (FilePath, FilePath) -> String {
    override fun invoke(device: FilePath, target: FilePath) =
        "./mount -o rw,noatime $device $target"
}
