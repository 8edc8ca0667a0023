/*
 * Checks an exFAT device by running fsck.exfat with -y and the device path through runTool,
 * returning that call's Result.
 */
package com.beltemex.woamanager.partition

import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool
import app.path.FilePath

internal object ExfatFsck : suspend (ShellProcess, FilePath) -> Result {
    override suspend fun invoke(shell: ShellProcess, device: FilePath) = shell.runTool(
        "fsck.exfat",
        "-y $device"
    )
}
