/*
 * Renders the settings card: four boolean switches separated by dividers, each pairing a label
 * with a key from SettingKeys, inside the frame that CardItem draws.
 */
package com.beltemex.woamanager.cards.settingCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.SettingBooleanItem
import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.CardItem
import org.kodein.di.compose.localDI
import app.settings.SettingKeys

/**
 * The default builds SettingCardItem with the DI taken from the composition, and viewModel keeps
 * that instance for the owning ViewModelStoreOwner, so recompositions reuse it instead of creating
 * a new one.
 */
@Composable
fun SettingCard(item: SettingCardItem = localDI().let { di ->
    viewModel { SettingCardItem(di) }
}) {
    CardItem(item) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingBooleanItem(
                "启动时自动加载分区数据",
                SettingKeys.settingAutoLoadPart
            )
            BaseDivider()
            SettingBooleanItem(
                "日志过多时不再提示",
                SettingKeys.settingHideClearDialog
            )
            BaseDivider()
            SettingBooleanItem(
                "启动时自动清空日志",
                SettingKeys.settingAutoClearLog
            )
            BaseDivider()
            SettingBooleanItem(
                "强制全局挂载命名空间",
                SettingKeys.settingUseGlobalNs
            )
        }
    }
}
