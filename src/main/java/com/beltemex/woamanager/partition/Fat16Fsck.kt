/*
 * Checks a FAT16 device by running fsck.fat with -y and the device path through runTool, returning
 * that call's Result.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool

internal object Fat16Fsck : suspend (ShellProcess, FilePath) -> Result {
    override suspend fun invoke(shell: ShellProcess, device: FilePath) = shell.runTool(
        "fsck.fat",
        "-y $device"
    )
}
