/*
 * Copies the boot and dtbo partitions into a tool folder on the mounted Linux partition, writes a
 * script there that flashes them back and reboots, and puts a desktop shortcut in each Linux
 * user's desktop folder. execute reads devices, sizes and the mount point from the view model's
 * block store, then runs every step through one ShellProcess, each step inside a loading dialog.
 * During each copy, a second shell polls the growing image file to report progress. After all
 * steps, the shared shell is closed and the view model's notice is shown.
 */
package com.beltemex.woamanager.cards.pushLinuxToolCard

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.path.FilePath
import app.path.blockInLinuxPath
import app.path.linuxDesktopFileName
import app.path.linuxToolFolderName
import app.shell.cd
import app.shell.chmod
import app.shell.dd
import app.shell.echo
import app.shell.echoReplace
import app.shell.folderExists
import app.shell.ls
import app.shell.mkdir
import app.shell.rmRfLinuxToolFolder
import com.beltemex.woamanager.composable.dialog.showOnce
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.fileSizeJob
import com.beltemex.woamanager.shell.pushAssets
import kotlinx.coroutines.CoroutineScope

class PushLinuxToolCardPush(
    private val viewModel: PushLinuxToolCardViewModel,
    private val context: Context,
) {
    /**
     * Needs all three devices and the Linux mount point; if any is missing it toasts and returns
     * before any shell is opened, so there is nothing to close.
     */
    suspend fun execute(scope: CoroutineScope) {
        val bootPathValue = viewModel.blockStore.bootItem.value?.getDevice()
        val dtboPathValue = viewModel.blockStore.dtboItem.value?.getDevice()
        val mountPathValue = viewModel.blockStore.linuxItem.value?.getDevice()

        if (bootPathValue == null || dtboPathValue == null || mountPathValue == null) {
            toast("")
            return
        }

        val bootSizeValue = viewModel.blockStore.bootItem.value?.size
        val dtboSizeValue = viewModel.blockStore.dtboItem.value?.size
        val mountPath = viewModel.blockStore.linuxItem.value?.mountPoint?.let { FilePath(it) }

        if (mountPath == null) {
            toast("")
            return
        }

        val toolPath = mountPath.resolve(linuxToolFolderName)

        val shell = ShellProcess(context, scope)
        // Set by the first check and read afterwards, so folder creation is skipped when the tool
        // folder is already there.
        var toolExists = false
        withLoadingDialog("\u68c0\u67e5\u5de5\u5177\u662f\u5426\u5b58\u5728") {
            toolExists = (shell.execute(folderExists(toolPath)).toBoolean())
        }
        withLoadingDialog("\u6b63\u5728\u63a8\u9001\u5de5\u5177") {
            if (!toolExists) {
                withLoadingDialog("\u6b63\u5728\u521b\u5efa\u5de5\u5177\u6587\u4ef6\u5939") {
                    shell.execute(rmRfLinuxToolFolder(mountPath))
                    shell.execute(mkdir(toolPath))
                }
            }

            val existsNotice = if (toolExists) "\u5de5\u5177\u5df2\u5b58\u5728\uff0c" else ""

            withLoadingDialog(existsNotice + "") { reportProgress ->
                val shell2 = ShellProcess(context, viewModel.viewModelScope)
                val job = fileSizeJob(viewModel.viewModelScope, 100, 0, toolPath.resolve("boot.img"), shell2) {
                    // Fraction copied so far: a 32 MiB file against a 64 MiB boot partition
                    // reports 0.5.
                    val progress = it.toFloat() / (bootSizeValue ?: 0L)
                    reportProgress(progress)
                }
                shell.execute(dd(bootPathValue, toolPath.resolve("boot.img")))
                // The copy has returned, so polling stops and the second shell is closed; both
                // live in viewModelScope, not in the scope passed to execute.
                job.cancel()
                shell2.exit()
            }

            withLoadingDialog(existsNotice + "") { reportProgress ->
                val shell2 = ShellProcess(context, viewModel.viewModelScope)
                val job = fileSizeJob(viewModel.viewModelScope, 100, 0, toolPath.resolve("dtbo.img"), shell2) {
                    val progress = it.toFloat() / (dtboSizeValue ?: 0L)
                    reportProgress(progress)
                }
                shell.execute(dd(dtboPathValue, toolPath.resolve("dtbo.img")))
                job.cancel()
                shell2.exit()
            }
            withLoadingDialog("\u6b63\u5728\u5199\u5165\u6307\u4ee4") {
                // Writes the script that restores the boot image from the tool folder and reboots
                val bootPathName = bootPathValue.blockInLinuxPath()
                val cmd1 = "dd if=\\\$DIR/dtbo.img of=" + dtboPathValue.blockInLinuxPath()
                val cmd2 = "dd if=\\\$DIR/boot.img of=$bootPathName"
                val cmd3 = "reboot"
                val shPath = toolPath.resolve("android.sh")
                // The escaping keeps $ and the quotes literal in the file, so at run time the
                // script sets DIR to its own folder; this line must come first because both dd
                // lines read their images through $DIR.
                shell.execute(echoReplace("DIR=\\\$(dirname \\\"\\\$(realpath \\\"\\\$0\\\")\\\")", shPath))
                shell.execute(echo(cmd1, shPath))
                shell.execute(echo(cmd2, shPath))
                shell.execute(echo(cmd3, shPath))
                shell.execute(chmod(shPath))
            }

            withLoadingDialog("\u6b63\u5728\u521b\u5efa\u684c\u9762\u5feb\u6377\u65b9\u5f0f") {
                val homePath = mountPath.resolve("home")
                if (!(shell.execute(folderExists(homePath)).toBoolean())) {
                    toast("\u672a\u627e\u5230linux\u7684home\u6587\u4ef6\u5939")
                    // Leaves only the shortcut step; the shared shell is still closed and the
                    // notice still shown below.
                    return@withLoadingDialog
                }
                shell.execute(cd(homePath))
                // ls() takes no path, so it lists whatever directory the preceding cd left the
                // shell in; blank lines and dot entries are dropped, and each remaining name
                // becomes a user folder.
                val user = (shell.execute(ls()).split(*charArrayOf('\n')))
                    .filter { it.isNotBlank() && it != "." && it != ".." }
                    .map { homePath.resolve(it) }
                if (user.isEmpty()) {
                    toast("home\u6587\u4ef6\u5939\u4e2d\u672a\u627e\u5230\u7528\u6237")
                }
                user.forEach { userFolder ->
                    shell.execute(cd(userFolder))
                    val listed = shell.execute(ls()).split(*charArrayOf('\n'))
                    // A name is used only when it matches one whole line of the user folder's
                    // listing.
                    listOf("Desktop", "desktop", "").forEach { name ->
                        if (listed.contains(name)) {
                            val desktopFolder = userFolder.resolve(name)
                            pushAssets(shell, linuxDesktopFileName, desktopFolder)
                            shell.execute(chmod(desktopFolder.resolve(linuxDesktopFileName)))
                        }
                    }
                }
            }
        }
        shell.exit()
        viewModel.notice.showOnce(context, viewModel.viewModelScope)
    }
}
