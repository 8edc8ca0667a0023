/*
 * Mounts a partition through a shell while a loading dialog is shown, then rereads the partition
 * list once the dialog block returns.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.shell.mkdir
import app.storage.MountInfo
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.partition.FileSystems
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope

internal suspend fun BlockStore.mountWithDialog(
    scope: CoroutineScope,
    context: Context,
    item: MountInfo
) {
    withLoadingDialog(
        title = "正在挂载分区"
    ) { mountPartition(scope, context, item) }
    partStore.readPartitionList(context, scope)

}


private suspend fun BlockStore.mountPartition(scope: CoroutineScope, context: Context, item: MountInfo) {
    val shell = ShellProcess(
        ctx = context,
        scope = scope
    )
    // The mount point directory is created before the mount that uses it.
    shell.execute(mkdir(item.target))
    // The file system handler is picked from the whole MountInfo.
    FileSystems.getFs(item).mount(
        shell,
        item.source,
        item.target
    )
    // The exit value is read but neither returned nor checked.
    shell.exitValue()
}
