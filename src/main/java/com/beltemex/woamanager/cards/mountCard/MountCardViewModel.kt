/*
 * Manages a list of partition mount entries, stores it as one setting string and can turn it into
 * a boot module of shell commands. When the card content runs, it watches the stored setting and
 * copies each parsed value into mountInfoList. Adding and deleting only write a new string back to
 * the setting, so the shown list changes through that watcher. The four text states hold the form
 * input for a new entry.
 */
package com.beltemex.woamanager.cards.mountCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.partition.fs
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.mkdirForModule
import com.beltemex.woamanager.shell.unzipAssetsAt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import app.path.FilePath
import app.path.mountModulePath
import app.path.mountServiceShPath
import app.settings.SettingKeys.dataMountInfo
import app.shell.echo
import app.shell.rmRfModule
import app.storage.MountInfo
import app.storage.toCustomString
import app.storage.toMountInfoList

class MountCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    override val title: String
        get() = "mount"
    override val subtitle: String
        get() = "\"强制全局挂载命名空间\"是1.1.3版本新增功能，开启后可以不用在magisk里调整设置，并且ksu可用。\n使用\"生成模块\"可以开机自动挂载，而且没有命名空间限制。"
    override val description: String
        get() = "挂载分区"
    /**
     * This watcher is the only code here that assigns mountInfoList.
     */
    override val cardContent: suspend (Context, CoroutineScope) -> Unit = { context, _ ->
        dataMountInfo.observeValue(context) {
            mountInfoList.value = it.toMountInfoList()
        }
    }

    val mountInfoList = mutableStateOf(emptyList<MountInfo>())
    val partition = mutableStateOf("")
    val mountPath = mutableStateOf("")
    val mountFormat = mutableStateOf("")
    val mountRemark = mutableStateOf("")

    fun addMountInfo(context: Context) {
        viewModelScope.launch {
            when {
                // Checks run in order: an empty partition first, then spaces in the path, then
                // building the entry. The first failing check picks the toast text.
                partition.value.isEmpty() -> "未选择分区"
                mountPath.value.contains(' ') -> "路径含空格"
                else -> try {
                    // Any exception from building FilePath or MountInfo becomes null, which leads
                    // to the wrong-path toast.
                    MountInfo(FilePath(partition.value), FilePath(mountPath.value), mountFormat.value, mountRemark.value)
                } catch (e: Exception) {
                    null
                }?.let { info ->
                    val infoList = mountInfoList.value + info
                    dataMountInfo.setValue(context, infoList.toCustomString())
                    // On success it leaves the coroutine early, so no toast is shown.
                    return@launch
                }
                    ?: "路径不正确"
            }.let(::toast)
        }
    }

    fun delMountInfo(mountInfo: MountInfo, context: Context) {
        viewModelScope.launch {
            // Removes the first entry equal to mountInfo. If none matches, the same list is
            // written back.
            val infoList = mountInfoList.value - mountInfo
            dataMountInfo.setValue(context, infoList.toCustomString())
        }
    }

    // Rebuilds the boot module: unpacks the template and appends a mkdir and a mount line per entry to its service script.
    fun generateModule(ctx: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            withLoadingDialog("正在生成模块") {
                val process = ShellProcess(ctx, this@launch)
                // Deletes the old module first, so lines appended by earlier runs don't pile up in
                // the fresh script.
                process.execute(rmRfModule())
                process.unzipAssetsAt(app.path.mountModuleFileName, mountModulePath())
                mountInfoList.value.forEach { info ->
                    val cmd1 = mkdirForModule(info.target)
                    val cmd2 = info.fs.mountForModule(info.source, info.target)
                    // For each entry, the mkdir line is written before its mount line, so the
                    // target directory exists when the mount runs.
                    process.execute(echo(cmd1, mountServiceShPath()))
                    process.execute(echo(cmd2, mountServiceShPath()))
                }
                process.exit()
            }
        }
    }

    override val items: List<ActionItem>
        get() = listOf(ActionItem("生成模块") { ctx ->
            viewModelScope.launch(Dispatchers.IO) {
                // generateModule starts its own IO coroutine, so this call returns right away.
                generateModule(ctx)
            }
        })
}
