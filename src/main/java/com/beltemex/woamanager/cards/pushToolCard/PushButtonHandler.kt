/*
 * Pushes a tool bundle onto the mounted partition chosen as winItem, then runs dd between the
 * chosen boot device and a boot.img inside the tool folder. Work runs on the IO dispatcher inside
 * nested loading dialogs: check for the folder, unzip only if it is missing, then dd while a
 * second shell polls boot.img's size for progress.
 */
package com.beltemex.woamanager.cards.pushToolCard

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.path.FilePath
import app.path.mindowsFolderName
import app.path.mindowsToolFileName
import app.shell.ShellCommand
import app.shell.dd
import app.shell.rmRfMindowsFolder
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.fileSizeJob
import com.beltemex.woamanager.shell.unzipAssetsAt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushButtonHandler(private val viewModel: PushToolCardViewModel) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val mindowsFolder =
                viewModel.blockStore.value.winItem.value?.mountPoint?.let { FilePath(it) }
            val bootPartition =
                viewModel.blockStore.value.bootItem.value?.getDevice()
            val totalSize = viewModel.blockStore.value.bootItem.value?.size
            // Only the mount point and boot device are required; totalSize may still be null here.
            if (mindowsFolder == null || bootPartition == null) {
                toast("请先选择boot和已挂载的分区")
                return@launch
            }
            val bootImgPath = mindowsFolder.resolve(mindowsFolderName).resolve("boot.img")
            withLoadingDialog("正在推送工具") {
                val shell = ShellProcess(ctx, this)
                var exist = false
                withLoadingDialog("检查工具是否存在") {
                    // The echo runs only when the directory exists, so a missing folder yields no
                    // output and toBoolean() gives false.
                    exist =
                        shell.execute(ShellCommand("[ -d ${mindowsFolder.resolve(mindowsFolderName)} ] && echo true"))
                            .toBoolean()
                }
                if (!exist) withLoadingDialog("正在解压工具") {
                    // Any leftover folder is removed first, so the unzip starts from an empty
                    // location.
                    shell.execute(rmRfMindowsFolder(mindowsFolder))
                    shell.unzipAssetsAt(mindowsToolFileName, mindowsFolder)
                }
                withLoadingDialog((if (exist) "工具已存在，" else "") + "正在推送boot") { reportProgress ->
                    val filesizeShell = ShellProcess(ctx, viewModel.viewModelScope)
                    val job = fileSizeJob(
                        delayOnStart = 500L,
                        delayOnCalc = 1000L,
                        filePath = bootImgPath,
                        scope = viewModel.viewModelScope,
                        process = filesizeShell
                    ) {
                        // The fraction is bytes written so far over the boot partition size, e.g.
                        // 256 MiB of 512 MiB gives 0.5.
                        reportProgress(it.toFloat() / (totalSize ?: 0L))
                    }
                    shell.execute(dd(bootPartition, bootImgPath))
                    // Polling stops only after dd has returned.
                    job.cancel()
                    filesizeShell.exit()
                }
                shell.exit()
            }
        }
    }
}
