/*
 * Supplies a test card's fixed title, subtitle and description plus three action buttons. One
 * button shows a toast. One runs ls on the storage path through a shell process on the IO
 * dispatcher. One shows a dismissable hint and then a non-dismissable one two seconds later.
 * Because buttons is a getter, each read builds a new list of ActionItem instances.
 */
package com.beltemex.woamanager.cards.testCard

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewModelScope
import app.path.storagePath
import app.shell.ls
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.HintInfo
import com.beltemex.woamanager.composable.dialog.hint
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware

class TestCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {

    val counter = mutableIntStateOf(0)

    val skippableHint = HintInfo("提示1", "此提示可跳过", duration = 8, dismissable = true)
    val hint = HintInfo("提示2", "不可跳过", duration = 4, dismissable = false)

    override val buttons: List<ActionItem>
        get() = listOf(
            ActionItem("toast") {
                toast("12342314123")
            },
            ActionItem("ls /sdcard") {
                viewModelScope.launch(Dispatchers.IO) {
                    // The process gets the button's callback argument and this coroutine's scope;
                    // exit runs only after execute returns, within the same IO coroutine.
                    val process = ShellProcess(it, this)
                    val command = ls(storagePath())
                    process.execute(command)
                    process.exit()
                }
            },

            ActionItem("hint") {
                hint(skippableHint)

                // Running the delay in viewModelScope keeps the click handler from blocking, and
                // the pending second hint is cancelled if the view model is cleared before 2000 ms
                // pass.
                viewModelScope.launch {
                    delay(2000)
                    hint(hint)
                }

            }

        )
    override val title: String
        get() = "test"
    override val subtitle: String
        get() = "test content test content"
    override val description: String
        get() = "test card"
}
