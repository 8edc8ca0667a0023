/*
 * Mounts a device read-write with noatime at the target path through the shell's mount tool,
 * giving no -t, so the filesystem type is left to mount.
 */
package com.beltemex.woamanager.partition

import app.path.FilePath
import app.settings.SettingKeys.settingUseGlobalNs
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool

internal object DefaultMount : suspend (ShellProcess, FilePath, FilePath) -> Unit {
    override suspend fun invoke(shell: ShellProcess, device: FilePath, target: FilePath) {
        // The third argument is the global-namespace setting, read from the shell's context on
        // each call.
        shell.runTool(
            "mount",
            "-o rw,noatime $device $target",
            settingUseGlobalNs.read(shell.context)
        )
    }
}
