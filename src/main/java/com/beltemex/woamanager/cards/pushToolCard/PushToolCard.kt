package com.beltemex.woamanager.cards.pushToolCard

import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.store.BlockStore
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PushToolCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    private val blockStore: BlockStore by instance()

    /**
     * A getter, so every read builds a fresh list whose single push action is bound to this view
     * model.
     */
    override val buttons: List<ActionItem>
        get() {
            return listOf(
                ActionItem(
                    "一键推送", PushToolCardViewModelButtons1(this)
                )
            )
        }

    override val title: String
        get() = "push_windows"
    override val subtitle: String
        get() = "将内置的mindows切换软件推送到c盘根目录，并把boot提取进去"
    override val description: String
        get() = "推送切换工具"
}
