/*
 * Supplies the magiskboot card's fixed texts and its single header-editing action, and holds the
 * BlockStore resolved from the DI container it is given.
 */
package com.beltemex.woamanager.cards.magiskBootCard

import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.store.BlockStore
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MagiskBootCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    override val title: String
        get() = "magiskboot"
    override val subtitle: String
        get() = "包装了magiskboot工具，便捷修改header"
    override val description: String
        get() = "magiskboot工具"
    /**
     * The getter builds a new list on each read, and the action is constructed with this view
     * model.
     */
    override val buttons: List<ActionItem>
        get() = listOf(
            ActionItem(
                text = "编辑header",
                onClick = MagiskBootCardButtonsAction(this),
            )
        )

    private val blockStore: BlockStore by instance()
    /**
     * Exposes the private store as a Lazy, so the store is resolved only when its value is first
     * read.
     */
    val blockStoreDelegate = lazy { blockStore }
}
