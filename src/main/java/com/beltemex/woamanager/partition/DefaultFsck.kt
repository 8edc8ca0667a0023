/*
 * Checks an ext4 device by running fsck.ext4 with -y and the device path through runTool,
 * returning that call's Result.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool

internal object DefaultFsck : suspend (ShellProcess, FilePath) -> Result {
    override suspend fun invoke(shell: ShellProcess, device: FilePath) = shell.runTool(
        "fsck.ext4",
        "-y $device"
    )
}
