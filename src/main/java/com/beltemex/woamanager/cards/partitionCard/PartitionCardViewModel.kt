/*
 * Supplies the partition card's header texts and its single action button, which launches
 * PartitionListStore.readPartitionList in viewModelScope with the click's Context. The store comes
 * from the injected DI container. It also holds a folded flag and filter option labels keyed 0 to
 * 4 for the card's UI.
 */
package com.beltemex.woamanager.cards.partitionCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.store.PartitionListStore
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PartitionCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {

    private val partStore : PartitionListStore by instance()

    /**
     * The getter builds a new list and lambda on every access. Each launched read is tied to
     * viewModelScope, so it is cancelled when the view model is cleared.
     */
    override val buttons: List<ActionItem>
        get() = listOf(
            ActionItem("读取分区") { ctx : Context ->
                viewModelScope.launch {
                    // Here this is the launched CoroutineScope, passed to the store together with
                    // the Context.
                    partStore.readPartitionList(ctx, this)

                }
            }
        )

    /**
     * Compose state that starts as true, so any composable reading it recomposes when it changes.
     */
    val listFolded = mutableStateOf(true)

    val filterOptions = mapOf(
        0 to "不过滤（不建议选择）",
        1 to "自动寻找win/linux分区",
        2 to "文件系统已知的分区",
        3 to "安卓常用的分区",
        4 to "按关键词搜索"
    )

    override val title: String
        get() = "partition"
    override val subtitle: String
        get() = "其他板块读取的也是此处的列表\n本软件不提供修改、删除分区的功能，只能查看和挂载。"
    override val description: String
        get() = "分区管理"
}
