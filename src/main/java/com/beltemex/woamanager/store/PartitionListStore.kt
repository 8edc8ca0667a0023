/*
 * Keeps the full partition list and a filtered copy that follows the filter mode and search word.
 * init sets up main-thread collectors so that a new partition list re-filters and reselects
 * BlockStore's defaults, and a change of mode or search word re-filters. It then loads partitions
 * only if the auto-load setting is on, and starts IO coroutines for the search word and filter
 * mode. runFilter always rebuilds the filtered list from the full list.
 */
package com.beltemex.woamanager.store

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.settings.SettingKeys
import app.storage.PartitionInfo

class PartitionListStore(override val di: DI) : ViewModel(), DIAware {
    val blockStore by instance<BlockStore>()
    val partitions = MutableStateFlow<List<PartitionInfo>>(emptyList())


    val filteredPartitions = MutableStateFlow<List<PartitionInfo>>(emptyList())
    /**
     * runFilter knows the codes 0 (all) through 4, and any other value leaves filteredPartitions
     * as it was.
     */
    val filterMode = MutableStateFlow(1)
    /**
     * Used only by filter mode 4.
     */
    val searchWord = MutableStateFlow("win")


    companion object {
        private fun PartitionListStore.applyFilter(predicate: (PartitionInfo) -> Boolean) {
            filteredPartitions.value = partitions.value.filter(predicate)
        }

        // The current value is delivered at once, so each registration runs onChange once straight
        // away.
        private fun PartitionListStore.onValueChange(flow: MutableStateFlow<*>, onChange: () -> Unit) {
            viewModelScope.launch(Dispatchers.Main) {
                flow.collect { onChange() }
            }
        }
    }

    /**
     * When auto-load is on, init suspends until readPartitionList returns, so the two IO
     * coroutines are launched only after that.
     */
    suspend fun init(ctx: Context) {
        onValueChange(partitions) {
            runFilter()
            blockStore.selectDefaultPartitions()
        }
        onValueChange(filterMode) { runFilter() }
        onValueChange(searchWord) { runFilter() }
        with(ctx) {
            if (SettingKeys.settingAutoLoadPart.getValue(ctx)) {
                readPartitionList(ctx, viewModelScope)
            }
            viewModelScope.launch(Dispatchers.IO) {
                readSearchWord(ctx, this@PartitionListStore)
            }
            viewModelScope.launch(Dispatchers.IO) {
                observeFilterMode(ctx, this@PartitionListStore)
            }
        }
    }

    /**
     * The package-level function of the same name is fully qualified because this member would
     * otherwise shadow it. The loading dialog text says that partition data is loading.
     */
    suspend fun readPartitionList(context: Context, scope: CoroutineScope) {
        withLoadingDialog("正在加载分区数据") {
            com.beltemex.woamanager.store.readPartitionList(scope, context, this@PartitionListStore)
        }
    }

    fun runFilter() {
        when (filterMode.value) {
            1 -> applyFilter(FilterSystemPartitions)
            2 -> applyFilter(FilterWithFormat)
            3 -> applyFilter(FilterBootPartitions)
            // With mode 4 and an empty search word the result is an empty list, not every
            // partition.
            4 -> when {
                searchWord.value.isNotEmpty() -> applyFilter(FilterBySearchWord(this))
                else -> filteredPartitions.value = emptyList()
            }
            0 -> filteredPartitions.value = partitions.value
        }
    }

    /**
     * viewModelScope runs this on the main dispatcher, not IO, and the qualified name avoids
     * calling this member recursively.
     */
    fun saveSearchWord(ctx: Context, string: String) {
        viewModelScope.launch {
            com.beltemex.woamanager.store.saveSearchWord(ctx, string)
        }
    }
}
