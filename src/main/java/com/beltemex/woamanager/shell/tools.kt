/*
 * Builds shell commands and stages bundled assets for them. Each asset is first copied into the
 * app files directory by pushFile, then moved, unzipped or executed through the given
 * ShellProcess. runTool makes sure the tool binary exists under the tool path and chmods it. It
 * then runs the binary with arg, optionally in the global mount namespace, and returns what the
 * shell printed.
 */
package com.beltemex.woamanager.shell

import app.shell.ShellCommand
import app.shell.cd
import app.shell.chmod
import app.shell.inGlobalMountSpace
import app.shell.mkdir
import app.shell.mv
import app.shell.unzipAndRm
import app.path.FilePath
import app.path.filesPath
import app.path.toolPath

fun mkdirForModule(target: FilePath) = "mkdir -p $target"

suspend fun pushAssets(shell: ShellProcess, fileName: String, targetDir: FilePath) {
    pushFile(fileName, shell.context)
    shell.execute(
        mv(filesPath(shell.context).resolve(fileName), targetDir.resolve(fileName))
    )
}

suspend fun ShellProcess.runTool(
    toolName: String,
    arg: String,
    globalNs: Boolean = false,
): String {
    val toolExePath = toolPath(context).resolve(toolName)
    confirmFile(toolExePath, context)
    execute(
        chmod(toolExePath)
    )
    ShellCommand("$toolExePath $arg").run {
        if (globalNs) inGlobalMountSpace() else this
    }.let {
        return execute(it)
    }
}

fun umount(block: FilePath) = ShellCommand("umount $block")

suspend fun ShellProcess.unzipAssetsAt(filename: String, target: FilePath) {
    pushFile(filename, context)
    execute(mkdir(target))
    execute(cd(target))
    execute(
        unzipAndRm(filesPath(context).resolve(filename))
    )
}
