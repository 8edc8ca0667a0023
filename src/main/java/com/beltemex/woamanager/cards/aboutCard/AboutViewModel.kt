/*
 * Supplies the about card's fixed title, subtitle and description strings to BaseCardViewModel,
 * and exposes the injected DI container through DIAware.
 */
package com.beltemex.woamanager.cards.aboutCard

import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import org.kodein.di.DI
import org.kodein.di.DIAware

class AboutViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    override val title: String
        get() = "about"
    override val subtitle: String
        get() = "不知道写点什么"
    override val description: String
        get() = "关于本软件"
}
