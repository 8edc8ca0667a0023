/*
 * Builds, without running it, a command line that calls a relative ./ntfs-3g with the device and
 * target.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath

internal object NtfsMountCommand : (FilePath, FilePath) -> String {
    override fun invoke(device: FilePath, target: FilePath) =
        "./ntfs-3g $device $target"
}
