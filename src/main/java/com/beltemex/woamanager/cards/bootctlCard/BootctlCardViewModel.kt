/*
 * Backs the bootctl card with two actions, one that switches the slot and one that switches and
 * reboots. Each action launches switchSlot on Dispatchers.IO inside viewModelScope. switchSlot
 * reads the shared slotIndex state, which the card's chooser receives.
 */
package com.beltemex.woamanager.cards.bootctlCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware

class BootctlCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {

    /**
     * Starts at -1, which switchSlot treats as "no slot chosen" because it rejects any negative
     * index.
     */
    val slotIndex = mutableStateOf(-1)
    override val items
        get() = listOf(
            ActionItem("切换") {
                viewModelScope.launch(Dispatchers.IO) {
                    // this is the launched coroutine's scope, and it is handed to the
                    // ShellProcess.
                    switchSlot(this, it, false)
                }
            },
            ActionItem("切换并重启") {
                viewModelScope.launch(Dispatchers.IO) {
                    switchSlot(this, it, true)
                }
            },
        )
    override val title: String
        get() = "bootctl"
    override val subtitle: String
        get() = "可以切换活动槽位"
    override val description: String
        get() = "bootctl工具"

    private suspend fun switchSlot(scope: CoroutineScope, context: Context, reboot: Boolean) {

        if (slotIndex.value < 0) {
            toast("请选择槽位")
            return
        }

        val shell = ShellProcess(context, scope)
        // For example, slotIndex 1 yields "set-active-boot-slot 1".
        val cmd = "set-active-boot-slot ${slotIndex.value}"
        shell.runTool(toolName = "bootctl", arg = cmd)
        // The reboot runs only after the bootctl command, on the same shell.
        if (reboot) {
            shell.execute(app.shell.reboot())
        }
        // Reached in both branches, after all commands.
        shell.exit()
    }
}
