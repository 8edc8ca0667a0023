/*
 * Supplies only the settings card's title, subtitle and description; it overrides no buttons, and
 * nothing in it reads the DI.
 */
package com.beltemex.woamanager.cards.settingCard

import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * 全局设置模块
 */
class SettingCardItem(override val di: DI) : BaseCardViewModel(), DIAware {

    override val title: String
        get() = "setting"
    override val subtitle: String
        get() = "如果关了自动清空，建议定期手动清空日志，不然容易卡顿"
    override val description: String
        get() = "杂项设置"

}
