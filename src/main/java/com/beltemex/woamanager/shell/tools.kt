package com.beltemex.woamanager.shell

import app.shell.ShellCommand
import commands.cd
import commands.chmod
import commands.inGlobalMountSpace
import commands.mkdir
import commands.mv
import commands.unzipAndRm
import app.path.FilePath
import paths.filesPath
import paths.toolPath

fun mkdirForModule(target: FilePath) = "mkdir -p $target"

suspend fun pushAssets(impl: ShellProcess, fileName: String, targetDir: FilePath) {
    // The asset is staged in the app files directory first, then moved by the shell to targetDir.
    pushFile(fileName, impl.context)
    impl.execute(
        mv(impl.context.filesPath.resolve(fileName), targetDir.resolve(fileName))
    )
}

suspend fun ShellProcess.runTool(
    toolName: String,
    arg: String,
    globalNs: Boolean = false,
): String {
    val toolExePath = context.toolPath.resolve(toolName)
    // The tool is extracted from assets on first use only, and chmod runs every time so a stale
    // copy stays executable.
    confirmFile(toolExePath, context)
    execute(
        toolExePath.chmod()
    )
    ShellCommand("$toolExePath $arg").run {
        // Wrapping happens after the tool path and argument are joined, so the whole command runs
        // in the global mount space.
        if (globalNs) inGlobalMountSpace() else this
    }.let {
        return execute(it)
    }
}

fun umount(block: FilePath) = ShellCommand("umount $block")

suspend fun ShellProcess.unzipAssetsAt(filename: String, target: FilePath) {
    pushFile(filename, context)
    // The cd runs in the same shell session, so the unzip output lands in target.
    execute(target.mkdir())
    execute(target.cd())
    execute(
        context.filesPath.resolve(filename).unzipAndRm()
    )
}
