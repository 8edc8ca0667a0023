/*
 * Shows a card where the user picks a boot partition and a Windows C partition, then pushes a
 * switching tool with one action button. The composable reads both pickers' state from the
 * BlockStore held by PushToolCardViewModel. The view model supplies the card's text and the
 * button, and the button's handler receives the view model itself.
 */
package com.beltemex.woamanager.cards.pushToolCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.diViewModel
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.store.BlockStore
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

@Composable
fun PushToolCard(viewModel: PushToolCardViewModel = diViewModel()) = CardItem(viewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BaseTextBig("boot分区:")
        ChoosePartitionItem(viewModel.blockStore.value.bootItem)
        BaseTextBig("WindowsC盘:")
        // the tool goes into the mounted Windows partition, so only mounted ones are offered
        ChoosePartitionItem(viewModel.blockStore.value.winItem, mountedOnly = true)
    }
}

class PushToolCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    /**
     * Kept as a Lazy rather than a delegate, so callers read it through .value, and the DI lookup
     * runs only once, on first access.
     */
    val blockStore = lazy { direct.instance<BlockStore>() }

    /**
     * Rebuilt on every read: each access makes a new list and a new PushButtonHandler bound to
     * this view model.
     */
    override val buttons: List<ActionItem>
        get() {
            return listOf(
                ActionItem(
                    "一键推送", PushButtonHandler(this)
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
