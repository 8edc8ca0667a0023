package com.beltemex.woamanager.partition

import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.umount
import app.shell.inGlobalMountSpace
import app.path.FilePath
import app.settings.SettingKeys.settingUseGlobalNs

// What a check (fsck or ntfsfix) printed.
typealias Result = String

/**
 * Describes one filesystem type by the names it matches and the shell actions used to mount, check
 * and mount it for a module.
 */
class FileSystem(
    // filesystem names matched by fromName
    val matchNames: List<String>,
    // mount target file by specified fs
    val mount: suspend ShellProcess.(FilePath, FilePath) -> Unit,
    // check target file
    val fixer: suspend ShellProcess.(FilePath) -> Result,
    // return a shell command which mounts the filesystem for a module
    val mountForModule: (FilePath, FilePath) -> String
) {
    // unmounts the target
    val setup: suspend ShellProcess.(FilePath) -> Unit = { target ->
        val cmd = umount(target)
        if (settingUseGlobalNs.getValue(context))
            cmd.inGlobalMountSpace()
        execute(cmd)
        execute(cmd) {}
        execute(cmd) {}
        execute(cmd) {}
    }
}
