/*
 * A card view model that runs text typed by the user through a ShellProcess one line at a time,
 * streaming each line's output into a custom dialog. It also keeps a remembered set of commands in
 * the dataRememberCommand setting. cardContent observes that setting and mirrors it into
 * selectedCommands, while addCommand and removeCommand write changed copies back to it.
 */
package com.beltemex.woamanager.cards.executeCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.shell.ShellCommand
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.baseItems.ScrollableText
import com.beltemex.woamanager.composable.dialog.DialogCard
import com.beltemex.woamanager.composable.dialog.removeFromCustom
import com.beltemex.woamanager.composable.dialog.showAsCustom
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import app.settings.SettingKeys.dataRememberCommand

class ExecuteCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    override val title get() = "execute"

    override val subtitle get() = "以root权限执行自定义指令。可以多行。后果自负。"

    override val description get() = "执行自定义指令"

    override val items get() = listOf(
        ActionItem(
            text = "点击执行",
            onClick = { execute(it, commandInput.value) },
        )
    )

    val commandInput = mutableStateOf("")

    /**
     * Only the observer in cardContent assigns this, so add and remove changes appear here once
     * the setting emits again.
     */
    val selectedCommands = mutableStateOf(setOf<String>())

    override val cardContent: suspend (Context, CoroutineScope) -> Unit get() =
        { context, scope ->
            scope.launch(Dispatchers.IO) {
                dataRememberCommand.observeValue(context) {
                    selectedCommands.value = it
                }
            }
        }

    fun execute(ctx: Context, str: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val shell = ShellProcess(ctx, this)

            // Compose state, so the dialog's ScrollableText recomposes as each line appends to it.
            val output = mutableStateOf("")
    
            val dialog = DialogCard(
                title = mutableStateOf("正在执行"),
                content = { ScrollableText(output.value, height = 250.dp) },
                onDismiss = mutableStateOf({}),
            )
            dialog.showAsCustom()
    
            // Each line is run as its own command
            str.split('\n').forEach {
                // For "ls\npwd" this runs two commands and appends two output entries, with any
                // error noted before its output. A trailing newline adds an empty command.
                val readLine = shell.execute(ShellCommand(it)) { error ->
                    if (error != null)
                        output.value += "\n错误：${error}"
                }
                output.value += "\n输出：${readLine}"
            }
    
            dialog.title.value = "已执行完毕"
            // Appended to the buttons already present rather than replacing them.
            dialog.buttons.value = dialog.buttons.value + ActionItem(
                "关闭",
                onClick = {
                    dialog.removeFromCustom()
                }
            )
            // Swaps out the no-op, so dismissing now removes the dialog.
            dialog.onDismiss.value = { dialog.removeFromCustom() }
    
            shell.exit()
        }
    }

    fun addCommand(context: Context, command: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A set, so adding a command already stored writes back an unchanged set.
            val set = (selectedCommands.value).toMutableSet()
            set.add(command)
            dataRememberCommand.setValue(context, set)
        }
    }

    fun removeCommand(context: Context, command: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val set = (selectedCommands.value).toMutableSet()
            // Removing a command that is absent still writes the set back.
            set.remove(command)
            dataRememberCommand.setValue(context, set)
        }
    }
}
