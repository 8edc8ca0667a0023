/*
 * Renders a card for adding and removing mount entries on partitions. MountCard gets a partition
 * store from Kodein DI, collects its filtered partition list as Compose state and passes it to
 * Header. There, choosing a partition from the popup menu fills the view model's partition,
 * remark, path and format values. Saving the path field calls addMountInfo, and each listed entry
 * can be removed through delMountInfo. All edited values live in the view model's observable
 * state, so changing them recomposes the card.
 */
package com.beltemex.woamanager.cards.mountCard

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.path.mountDefaultPath
import app.settings.SettingKeys.settingUseGlobalNs
import app.storage.PartitionInfo
import com.beltemex.woamanager.composable.MountInfoItem
import com.beltemex.woamanager.composable.SettingBooleanItem
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.BaseTextFieldSavable
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.dialog.PopupMenuItem
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.store.PartitionListStore
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance

@Composable
fun MountCard(
    model: MountCardViewModel = localDI().let { di ->
        viewModel { MountCardViewModel(di) }
    }
) = CardItem(model) {
    val context = LocalContext.current
    // The store is resolved from DI once and remembered across recompositions.
    val partStore: PartitionListStore by rememberInstance()
    // collectAsState turns the store's flow into Compose state, so the partition menu rebuilds
    // whenever the store emits a new list.
    val state = partStore.filteredPartitions.collectAsState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // semi header, it's header in card
        Header(model = model, state = state, context = context)
        // Reading the list's value inside composition means the card recomposes when entries are
        // added or removed. Each entry is preceded by its own spacer.
        for (mountInfo in model.mountInfoList.value) {
            BaseSpacer()
            // The trailing lambda receives the entry to delete, and the composition's context is
            // passed along with it.
            MountInfoItem(item = mountInfo) {
                model.delMountInfo(it, context)
            }
        }
        BaseSpacer()
        // The toggle is bound to the settingUseGlobalNs key.
        SettingBooleanItem("强制全局挂载命名空间", settingUseGlobalNs)
    }
}

/**
 * In the menu label, ifEmpty applies only to the partition value, not to the joined string. With
 * an empty remark and partition, the label is a space followed by the placeholder text.
 */
@Composable
private fun Header(
    model: MountCardViewModel, state: State<List<PartitionInfo>>, context: Context
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    BaseTextBig("新增挂载信息：")
    // 点击选择分区
    PopupMenuItem(
        menuName = model.mountRemark.value + " " + model.partition.value
            .ifEmpty { "点击选择分区" },
        dropDownItems = state.value.map { part ->
            ActionItem("${part.displayName} ${part.format}") {
                // Selecting a partition overwrites device, remark, mount path and format
                // together, so any earlier manual edit of the mount path is replaced by the
                // default for this display name.
                model.partition.value = part.DEVICE
                model.mountRemark.value = part.displayName
                // The default mount path is derived only from the display name.
                model.mountPath.value = mountDefaultPath(part.displayName).path
                // The toast does not stop the selection, because the other fields are already set.
                if (part.format == null) {
                    toast("该分区文件系统未知")
                }
                // Filesystem field falls back to an empty string when the partition has no format,
                // so the toast above is the only sign the value is unknown.
                model.mountFormat.value = part.format ?: ""
            }
        },
        modifier = Modifier.fillMaxWidth()
    )
    BaseSpacer()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // In this card, saving this field is the only call to addMountInfo.
        BaseTextFieldSavable(
            label = "挂载的位置，不含空格",
            state = model.mountPath,
            onSave = {
                model.addMountInfo(context)
            }
        )
    }
}
