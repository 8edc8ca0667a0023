/*
 * Mounts an NTFS device at the target path through the mount.ntfs tool, passing only the two paths
 * and no mount options.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath
import app.settings.SettingKeys.settingUseGlobalNs
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool

internal object NtfsMount : suspend (ShellProcess, FilePath, FilePath) -> Unit {
    override suspend fun invoke(shell: ShellProcess, device: FilePath, target: FilePath) {
        // The third argument is the global-namespace setting, read from the shell's context on
        // each call.
        shell.runTool(
            "mount.ntfs",
            "$device $target",
            settingUseGlobalNs.read(shell.context)
        )
    }
}
