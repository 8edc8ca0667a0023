/*
 * Holds the state and the action behind the filesystem repair card. The user's choice lives in
 * selectedPartition, and cardContent matches it against each new list from PartitionListStore,
 * clearing it when the chosen partition is no longer listed. The single action checks that choice
 * first. It then launches a coroutine that opens a ShellProcess, runs the fixer FileSystems picks
 * for the partition, toasts the result and exits the shell.
 */
package com.beltemex.woamanager.cards.fixFsCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.storage.PartitionInfo
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.partition.FileSystems
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.store.PartitionListStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class FixFsCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {

    private val partitionListStore: PartitionListStore by instance()

    /**
     * Null means no partition is chosen, which the action reports instead of repairing.
     */
    val selectedPartition = mutableStateOf<PartitionInfo?>(null)

    override val title get() = "fixfs"

    override val subtitle get() =
        "尝试修复指定分区的文件系统错误（一般由强制重启、断电等操作造成）。不能在已挂载的状态下进行。ntfs使用ntfsfix，其余使用fsck"

    override val description get() = "修复分区"

    // Keeps the selection in sync with the partition list; the collection never completes
    override val cardContent: suspend (Context, CoroutineScope) -> Unit get() = { _, _ ->
        partitionListStore.partitions.collect { partitions ->
            selectedPartition.value = partitions.firstOrNull { it == selectedPartition.value }
        }
    }

    override val items get() = listOf(
        ActionItem(text = "修复") { context ->
            val partition = selectedPartition.value
            // The error branches yield a message for the trailing toast(); the else branch returns
            // early, so toast() here runs only for those errors.
            when {
                partition == null -> "请选择分区"
                // A non-null mount point is treated as meaning the partition is mounted, so the fixer
                // never runs on it; the card subtitle states repair is refused while mounted.
                partition.mountPoint != null -> "该分区已挂载。请先卸载分区"
                else -> {
                    // The repair runs in viewModelScope rather than in the click handler itself,
                    // and the shell receives this coroutine as its scope.
                    viewModelScope.launch {
                        val shell = ShellProcess(context, this)

                        val fixFs = FileSystems
                            .getFs(partition)
                            .fixer

                        fixFs(shell, partition.getDevice()).toast()

                        shell.exit()
                    }
                    return@ActionItem
                }
            }.toast()
        }
    )
}
