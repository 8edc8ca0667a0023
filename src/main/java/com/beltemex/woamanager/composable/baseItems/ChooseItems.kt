/*
 * Popup-menu pickers for a partition and for a boot slot. The two ChoosePartitionItem overloads
 * only adapt where the choice is held, in a StateFlow or in a Compose state, and they pass the
 * current value and a writer to one private menu. That menu lists partitions from
 * PartitionListStore. The slot picker lists the suffixes from DeviceInfoStore and stores the index
 * of the chosen one.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.storage.PartitionInfo
import com.beltemex.woamanager.composable.dialog.PopupMenuItem
import com.beltemex.woamanager.store.DeviceInfoStore
import com.beltemex.woamanager.store.PartitionListStore
import kotlinx.coroutines.flow.MutableStateFlow
import org.kodein.di.compose.rememberInstance

@Composable
fun ChoosePartitionItem(
    item: MutableStateFlow<PartitionInfo?>,
    modifier: Modifier = Modifier,
    mountedOnly: Boolean = false,
) {
    // The flow is collected so that the title follows writes made to it from elsewhere.
    val current by item.collectAsState()
    ChoosePartitionMenu(current, modifier, mountedOnly) { item.value = it }
}

/**
 * Reading item.value during composition makes the caller recompose whenever the choice changes.
 */
@Composable
fun ChoosePartitionItem(
    item: MutableState<PartitionInfo?>,
    modifier: Modifier = Modifier,
    mountedOnly: Boolean = false,
) = ChoosePartitionMenu(item.value, modifier, mountedOnly) { item.value = it }

// A popup menu over the whole partition list (only the mounted ones with mountedOnly); the choice
// goes to onChoose.
@Composable
private fun ChoosePartitionMenu(
    current: PartitionInfo?,
    modifier: Modifier,
    mountedOnly: Boolean,
    onChoose: (PartitionInfo) -> Unit,
) {
    val partStore: PartitionListStore by rememberInstance()
    // Collected, so a new partition read rebuilds the entries.
    val partitions by partStore.partitions.collectAsState()
    // The title shows the chosen partition's name and size, while each entry shows name and
    // format, or "-" for a null format. This is why a test picks "boot_a -".
    PopupMenuItem(
        menuName = current?.let { "${it.displayName} ${it.readableSize}" } ?: "点击选择分区",
        dropDownItems = partitions.filter { !mountedOnly || it.mountPoint != null }.map { part ->
            ActionItem("${part.displayName} ${part.format ?: "-"}") { onChoose(part) }
        },
        modifier = modifier,
    )
}

// Picks a slot among the suffixes read at start; the chosen index goes to slotIndex (-1: none).
@Composable
fun ChooseSlotItem(slotIndex: MutableState<Int>) {
    val deviceInfoStore: DeviceInfoStore by rememberInstance()
    // The list index is the slot index, so the order of suffixes decides which number each slot
    // gets.
    val suffixes by deviceInfoStore.devices.collectAsState()
    // The title names a slot only while slotIndex falls inside the list, and -1 gives the prompt.
    // For example, with suffixes [_a, _b] and index 1 the title reads 槽位1（_b）.
    PopupMenuItem(
        menuName = suffixes.getOrNull(slotIndex.value)?.let { "槽位${slotIndex.value}（$it）" } ?: "点击选择槽位",
        dropDownItems = suffixes.mapIndexed { index, suffix ->
            ActionItem("槽位$index（$suffix）") { slotIndex.value = index }
        },
    )
}
