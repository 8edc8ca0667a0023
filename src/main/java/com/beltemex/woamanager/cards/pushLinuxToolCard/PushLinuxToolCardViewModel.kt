package com.beltemex.woamanager.cards.pushLinuxToolCard

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.HintInfo
import com.beltemex.woamanager.store.BlockStore
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Describes the push-linux card: header texts, one button whose click goes to a
 * PushLinuxToolCardButtonHandler built with this view model, the BlockStore resolved from DI, and
 * a HintInfo notice.
 */
class PushLinuxToolCardViewModel(override val di: DI) : BaseCardViewModel(),DIAware {
    val blockStore : BlockStore by instance()
    /**
     * The getter creates a new handler on each access, so nothing held by one handler carries over
     * to the next.
     */
    override val buttons: List<ActionItem>
        get() = listOf(
            ActionItem("一键推送", PushLinuxToolCardButtonHandler(this))
        )

    override val title: String
        get() = "push_linux"
    override val subtitle: String
        get() = "从linux切换回安卓的工具，推送到Linux根目录并把boot和dtbo提取进去"
    override val description: String
        get() = "推送linux切换工具"

    /**
     * Unlike the getters above, this is built once per view model, so every read returns the same
     * HintInfo object.
     */
    val notice = HintInfo(
        "linux切换工具使用须知",
        "工具位于linux系统根目录下创建的文件夹中，须在linux系统中使用root权限执行其中的.sh文件。\n\n此信息只展示一次。",
        10,
        )
}
