/*
 * This view model backs a card that builds a shell sequence from a user-editable boot image path
 * and the boot and dtbo devices held in the injected BlockStore. pathState starts at
 * linuxBootDefaultPath and is then replaced by values from the stored setting. Both buttons read
 * the same three inputs on the IO dispatcher and show one error toast if any of them is missing.
 * The first button stores the combined command text in a setting. The second runs dd for boot, dd
 * for dtbo and then reboot through one ShellProcess, in that order.
 */
package com.beltemex.woamanager.cards.switchLinuxCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.store.BlockStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.path.FilePath
import app.path.devZeroPath
import app.path.linuxBootDefaultPath
import app.settings.SettingKeys
import app.shell.dd
import app.shell.reboot

class SwitchLinuxCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    /**
     * Kodein resolves this lazily from di on first access.
     */
    private val blockStore by instance<BlockStore>()

    override val title: String
        get() = "switch_linux"
    override val description: String = "切换到linux"
    override val subtitle: String = "目前仅支持bootloader启动：刷入boot，擦除dtbo分区的方式。请提前备份dtbo"
    /**
     * Save and switch read this Compose state only when they run, so they use whatever path is
     * current at that moment.
     */
    val pathState = mutableStateOf(linuxBootDefaultPath().path)

    // Keeps the boot image path in sync with the stored setting
    override val init: suspend (Context, CoroutineScope) -> Unit = { context, scope ->
        scope.launch {
            // Each value that observeValue delivers overwrites pathState, including any edit made
            // in the UI.
            SettingKeys.dataLinuxBootPath.observeValue(context) {
                pathState.value = it
            }
        }
    }


    /**
     * The getter builds a new list, with new click lambdas, on every access.
     */
    override val buttons: List<ActionItem>
        get() = listOf(
            ActionItem(
                "保存到磁贴/微件", onClick = { context ->
                    saveInfoToTile(context)
                }),
            ActionItem("一键切换", onClick = { context ->
                switch(context)
            })
        )

    private fun saveInfoToTile(ctx: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val pathValue = pathState.value
            // A FilePath constructor that throws becomes null, so it gives the same toast as a
            // missing device.
            val bootItem = try {
                FilePath(pathValue)
            } catch (e: Exception) {
                null
            }
            // These lookups are null while the store holds no boot or dtbo item.
            val bootInfo = blockStore.bootItem.value?.getDevice()
            val dtboInfo = blockStore.dtboItem.value?.getDevice()
            val toastMessage = if (bootItem == null || bootInfo == null || dtboInfo == null) {
                "路径不正确"
            } else {
                // The commands are chained in the same order that switch runs them.
                val command = dd(bootItem, bootInfo)
                command.append(dd(devZeroPath(), dtboInfo))
                command.append(reboot())

                var result = ""
                // Each line gets a trailing newline, so lines a and b become "a\nb\n".
                command.forEachLine {
                    result += "$it\n"
                }
                SettingKeys.dataTileCommandLinux.setValue(ctx, result)
                "已保存"
            }
            toast(toastMessage)
        }
    }

    private fun switch(ctx: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val pathValue = pathState.value
            val bootItem = try {
                FilePath(pathValue)
            } catch (e: Exception) {
                null
            }
            val bootInfo = blockStore.bootItem.value?.getDevice()
            val dtboInfo = blockStore.dtboItem.value?.getDevice()
            if (bootItem == null || bootInfo == null || dtboInfo == null) {
                toast("路径不正确")
            } else {
                withLoadingDialog("正在切换到linux") {
                    // One process, bound to this coroutine, serves all three steps and is exited
                    // after the last one.
                    val process = ShellProcess(ctx, this@launch)
                    withLoadingDialog("正在刷入boot") {
                        process.execute(dd(bootItem, bootInfo))
                    }
                    withLoadingDialog("正在擦除dtbo") {
                        process.execute(dd(devZeroPath(), dtboInfo))
                    }
                    withLoadingDialog("正在重启") {
                        process.execute(reboot())
                    }
                    process.exit()
                }
            }
        }
    }
}
