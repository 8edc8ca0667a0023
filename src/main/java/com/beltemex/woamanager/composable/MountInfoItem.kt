/*
 * Shows one stored mount entry as a popup menu whose title carries the entry and its current mount
 * status. A launched effect writes the status code and the actual mount path into two remembered
 * states. The menu actions get their handlers from the mountInfoItem helpers, and the share action
 * reads the path that the effect found.
 */
package com.beltemex.woamanager.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.storage.MountInfo
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.dialog.PopupMenuItem
import com.beltemex.woamanager.store.BlockStore
import com.beltemex.woamanager.store.PartitionListStore
import org.kodein.di.compose.rememberInstance

// One stored mount entry with its status, and a menu to mount, unmount, open or delete it.
@Composable
fun MountInfoItem(item: MountInfo, onDelete: (MountInfo) -> Unit) {
    val context = LocalContext.current
    val store = rememberInstance<BlockStore>()
    val partStore: PartitionListStore by rememberInstance()
    val partitions = partStore.partitions.collectAsState()
    // This starts at -1 until the effect reports. Until then the title shows the
    // partition-not-found text, as any code other than 0, 1 or 2 does.
    val status = remember { mutableIntStateOf(-1) }
    val path = remember { mutableStateOf("") }
    // The effect is keyed on the partition list too, so a fresh read of the partitions checks the
    // status again.
    LaunchedEffect(item, partitions.value) {
        launchMountStatus(this, item, partitions, status, path)
    }
    val statusText = when (status.intValue) {
        0 -> "未挂载"
        1 -> "已挂载"
        // Code 2 is the only one that shows the path found by the effect.
        2 -> "挂载于其他位置：${path.value}"
        else -> "未找到分区"
    }
    // The first line holds name, source, target and format, and the second holds the status. The
    // tests find an entry by its "→ target" text.
    PopupMenuItem(
        menuName = "${item.name} ${item.source} → ${item.target} ${item.format}\n$statusText",
        dropDownItems = listOf(
            ActionItem("挂载", mountInfoItemMount(context, item, store)),
            ActionItem("卸载", mountInfoItemUmount(context, item, store)),
            ActionItem("在其他应用中打开", mountInfoItemShare(context, store, path)),
            ActionItem("删除", mountInfoItemDelete(onDelete, item)),
        ),
    )
}
