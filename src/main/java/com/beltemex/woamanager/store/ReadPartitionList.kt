/*
 * Runs blktool with "-p -a" in a shell process, parses its output into partition info, and
 * publishes the list to the store. The global-namespace setting is read first and passed to the
 * tool.
 */
package com.beltemex.woamanager.store

import android.content.Context
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool
import kotlinx.coroutines.CoroutineScope
import app.settings.SettingKeys
import app.storage.dumpPartitionInfo

internal suspend fun readPartitionList(
    scope: CoroutineScope,
    context: Context,
    store: PartitionListStore,
) {
    val shellProcess = ShellProcess(context, scope)
    try {
        val useGlobalNs = SettingKeys.settingUseGlobalNs.getValue(context)
        val blktoolOutput = shellProcess.runTool("blktool", "-p -a", useGlobalNs)
        // Only a successful parse replaces the list; if the tool or the parser throws, the
        // previous value stays.
        store.partitions.value = blktoolOutput.dumpPartitionInfo()
    } finally {
        // The shell is exited after parsing, also when the tool or the parser throws.
        shellProcess.exit()
    }
}
