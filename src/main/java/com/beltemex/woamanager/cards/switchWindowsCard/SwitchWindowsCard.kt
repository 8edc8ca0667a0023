/*
 * Renders the Windows-switch settings card inside CardItem, bound to a view model and a BlockStore
 * taken from DI. The model holds the compose state for the tip's fold state, the start_4g
 * visibility flag and the editable UEFI path. BlockStore holds the boot and Windows partition
 * selections. Saving the UEFI path writes it to dataUefiPath on a background coroutine.
 */
package com.beltemex.woamanager.cards.switchWindowsCard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.SettingBooleanItem
import com.beltemex.woamanager.composable.baseItems.BaseFoldableText
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.BaseTextFieldSavable
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.store.BlockStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance
import app.settings.SettingKeys.dataUefiPath
import app.settings.SettingKeys.settingStart4G

@Composable
fun SwitchWindowsCard(
    // The default view model is created through its constructor taking the current DI container.
    model: SwitchWindowsCardViewModel = localDI().let { di ->
        viewModel {
            // The factory lambda runs only when no model of this type exists yet for the owner.
            // The reflective lookup needs a constructor whose single parameter is DI, or it
            // throws.
            SwitchWindowsCardViewModel::class.java.getDeclaredConstructor(DI::class.java).newInstance(di)
        }
    }
) {
    CardItem(card = model) {
        // The `by` delegate resolves BlockStore from the DI container, so both pickers below edit
        // the same bootItem and winItem.
        val blockStore: BlockStore by rememberInstance()
        val ctx = LocalContext.current

        Column {
            BaseSpacer()
            // One state drives both the text choice and the fold toggle, so a tap swaps the short
            // hint for the full notice.
            BaseFoldableText(
                text = if (model.tipFolded.value) "磁贴/微件使用须知，点击展开" else
                    "磁贴/微件（桌面小部件）只能记录固定的指令，不能动态识别分区。所以如果更改了AB槽位、uefi路径、start-4g开关等，请重新保存磁贴/微件。\n如果同时开启了start_4g，点击磁贴/微件切换时间会变得较长且屏幕上没有进度提示，请不要重复点击磁贴/微件。",
                foldState = model.tipFolded
            )
            BaseSpacer()
            BaseTextBig(text = "boot分区:")
            ChoosePartitionItem(item = blockStore.bootItem)
            // The Windows partition picker is shown only while start_4g, which needs it, is on. The
            // selection stays in blockStore while the picker is hidden.
            AnimatedVisibility(visible = model.start4g.value) {
                Column {
                    BaseTextBig(text = "WindowsC盘:")
                    ChoosePartitionItem(item = blockStore.winItem, mountedOnly = true)
                }
            }
            BaseSpacer()
            BaseTextFieldSavable(
                label = "uefi路径",
                state = model.uefiPath,
                onSave = {
                    model.viewModelScope.launch(Dispatchers.IO) {
                        dataUefiPath.setValue(ctx, model.uefiPath.value)
                    }
                }
            )
            BaseSpacer()
            // This item writes settingStart4G, while the picker above is shown from model.start4g.
            SettingBooleanItem(info = "尝试start_4g", data = settingStart4G)
        }
    }
}
