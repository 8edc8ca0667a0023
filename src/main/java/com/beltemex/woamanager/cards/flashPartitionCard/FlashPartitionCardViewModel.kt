/*
 * Copies raw partition data with dd, either from a selected partition's device into a file at
 * savePath (extract) or from the image at imagePath onto a target partition's device (flash). Each
 * action starts in viewModelScope inside a loading dialog, checks both ends, and shows a toast and
 * returns early if either can't be resolved. Extract also runs a second shell that polls the
 * output file's size to drive the dialog's progress. All shells are exited once dd's execute call
 * returns.
 */
package com.beltemex.woamanager.cards.flashPartitionCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.path.FilePath
import app.shell.dd
import app.storage.PartitionInfo
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.fileSizeJob
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware

class FlashPartitionCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    val selectedPartition = mutableStateOf<PartitionInfo?>(null)
    val savePath = mutableStateOf("")
    val imagePath = mutableStateOf("")
    val targetPartition = mutableStateOf<PartitionInfo?>(null)

    override val title: String
        get() = "flash"
    override val subtitle: String
        get() = "使用dd指令备份或刷入分区数据，后果自负"
    override val description: String
        get() = "刷写分区"

    fun extract(context: Context) {
        viewModelScope.launch {
            withLoadingDialog("正在提取") { progressChange ->

                val from = selectedPartition.value?.getDevice()
                // A path that FilePath rejects by throwing becomes null, so it takes the same
                // toast-and-return path as an unselected partition.
                val to = try {
                    FilePath(savePath.value)
                } catch (e: Exception) {
                    null
                }

                if (from == null || to == null) {
                    toast("路径不正确")
                    return@withLoadingDialog
                }

                // The dd shell is tied to this launched coroutine, while the polling shell below
                // uses viewModelScope.
                val shellProcess = ShellProcess(context, this@launch)

                // separate shell that polls the size of the output file to report progress
                val progressProcess = ShellProcess(context, viewModelScope)
                val totalSize = selectedPartition.value?.size

                val progressJob = fileSizeJob(
                    scope = viewModelScope,
                    delayOnCalc = 100,
                    delayOnStart = 100,
                    filePath = to,
                    process = progressProcess
                ) {
                    // Progress is the bytes written so far over the partition size, e.g. 50 MB
                    // written to a 200 MB partition reports 0.25.
                    progressChange(it.toFloat() / (totalSize ?: 0L))
                }
                shellProcess.execute(
                    dd(from, to)
                )
                // The poller is cancelled only after dd's execute returns, and before its shell is
                // exited.
                progressJob.cancel()
                progressProcess.exit()
                shellProcess.exit()

            }
        }
    }

    fun flash(context: Context) {
        viewModelScope.launch {
            withLoadingDialog("正在刷入") {
                val from = try {
                    FilePath(imagePath.value)
                } catch (e: Exception) {
                    null
                }
                val to = targetPartition.value?.getDevice()
                if (from == null || to == null) {
                    toast("路径不正确")
                    return@withLoadingDialog
                }
                // Flashing reports no progress, so it needs only this one shell.
                val shellProcess = ShellProcess(context, this@launch)
                shellProcess.execute(
                    dd(from, to)
                )
                shellProcess.exit()

            }
        }
    }
}
