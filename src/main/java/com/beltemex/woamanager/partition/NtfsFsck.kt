/*
 * Checks an NTFS device by passing only its path to ntfsfix through runTool, with no -y, returning
 * that call's Result.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool

internal object NtfsFsck : suspend (ShellProcess, FilePath) -> Result {
    override suspend fun invoke(shell: ShellProcess, device: FilePath) = shell.runTool(
        "ntfsfix",
        device.toString()
    )
}
