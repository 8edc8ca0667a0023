/*
 * Runs a shell step on a partition's source inside a loading dialog, then rereads the partition
 * list after that block returns.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.storage.MountInfo
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.partition.FileSystems
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope

internal suspend fun BlockStore.umountWithDialog(
    scope: CoroutineScope,
    context: Context,
    item: MountInfo
) {
    withLoadingDialog(
        title = "正在取消挂载分区"
    ) { umountPartition(scope, context, item) }
    partStore.readPartitionList(context, scope)

}

private suspend fun BlockStore.umountPartition(scope: CoroutineScope, context: Context, item: MountInfo) {
    val shell = ShellProcess(
        ctx = context,
        scope = scope
    )
    // Only the source is passed here, and the target is unused.
    FileSystems.getFs(item).setup(
        shell,
        item.source
    )

    // The exit value is read but neither returned nor checked.
    shell.exitValue()
}
