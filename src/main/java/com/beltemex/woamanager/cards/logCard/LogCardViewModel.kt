/*
 * Backs a log card that shows three stored text logs (stdout, stderr, stdin), each with a
 * visibility flag for the UI. The card's content action starts one IO coroutine per log. Each
 * coroutine observes the log's stored setting and copies every new value into the matching Compose
 * state. handleLogChanged later reads that state to decide whether to offer clearing. Clearing,
 * from the card action or the hint, writes empty strings to all three settings, so the observers
 * then push empty text back into state.
 */
package com.beltemex.woamanager.cards.logCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.settings.SettingKeys
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.HintInfo
import com.beltemex.woamanager.composable.dialog.hint
import com.beltemex.woamanager.composable.dialog.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware

class LogCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    val stdoutText =mutableStateOf("")
    val stderrText =mutableStateOf("")
    val stdinText =mutableStateOf("")

    val stdoutVisible = mutableStateOf(true)
    val stderrVisible = mutableStateOf(true)
    val stdinVisible = mutableStateOf(true)

    /**
     * The limit is compared against String.length, so 100 means 102400 characters per log.
     */
    private val maxLogSizeKb = 100
    /**
     * Both fields live only in this view model instance, so the 30-second spacing and the
     * dismissal reset when it is recreated.
     */
    private var lastHintTime = 0L
    private var hintDismissed = false

    /**
     * Each observer gets its own launch on the caller's scope, so the three run concurrently.
     */
    private val initAction: suspend (context: Context, scope: CoroutineScope) -> Unit = { context, scope ->
        scope.launch(Dispatchers.IO) {
            SettingKeys.stdoutLog.observeValue(context) { stdoutText.value = it }
        }
        scope.launch(Dispatchers.IO) {
            SettingKeys.stderrLog.observeValue(context) { stderrText.value = it }
        }
        scope.launch(Dispatchers.IO) {
            SettingKeys.stdinLog.observeValue(context) { stdinText.value = it }
        }
    }

    override val title: String get() {
        return "log"
    }

    override val subtitle: String get() {
        return "此处显示执行历史。可能太长所以默认折叠了，可以点击展开。\n\n本软件除了释放自带资源（工具文件，压缩包等）其余均使用shell命令运行，均记录在日志中。"
    }

    override val description: String get() {
        return "执行日志"
    }

    override val cardContent: suspend (Context, CoroutineScope) -> Unit get() {
        return initAction
    }

    override val items: List<ActionItem> get() {
        return listOf(
            ActionItem("清空历史记录") { currenContext->
                viewModelScope.launch(Dispatchers.IO) {
                    SettingKeys.stdoutLog.setValue(currenContext, "")
                    SettingKeys.stderrLog.setValue(currenContext, "")
                    SettingKeys.stdinLog.setValue(currenContext, "")
                }
            }
        )
    }

    // Offers to clear the logs once any of them grows past the size limit, at most every 30 seconds
    fun handleLogChanged(context: Context) {
        viewModelScope.launch {
            // Checks run in order: the user setting that hides the dialog, dismissal for this run,
            // log size, then the 30-second spacing.
            if (SettingKeys.settingHideClearDialog.getValue(context)) return@launch

            if (hintDismissed) return@launch

            val stdoutLen = stdoutText.value.length
            val stderrLen = stderrText.value.length
            val stdinLen = stdinText.value.length
            val maxLen = maxLogSizeKb * 1024

            // Example: a stdout of 102401 characters triggers the hint even if the other two logs
            // are empty, while exactly 102400 does not.
            if (stdoutLen > maxLen || stderrLen > maxLen || stdinLen > maxLen) {
                val now = System.currentTimeMillis()
                // lastHintTime is stamped only when a hint is actually raised, so the limit alone
                // does not start the 30-second window.
                if (now - lastHintTime <= 30000) return@launch

                // This is a var first so the confirm action can call the close function that hint
                // returns, which does not exist yet when the lambda is built.
                var closeHint: () -> Unit = {}
                closeHint = hint(HintInfo(
                    title = "日志过多",
                    message = "检测到当前日志已超过${maxLogSizeKb}KB\n日志过多不便于查看，且可能导致卡顿。是否清空？",
                    options = listOf(
                        ActionItem("确认清空") { currentContext ->
                            viewModelScope.launch(Dispatchers.IO) {
                                SettingKeys.stdoutLog.setValue(currentContext, "")
                                SettingKeys.stderrLog.setValue(currentContext, "")
                                SettingKeys.stdinLog.setValue(currentContext, "")
                            }
                            toast("已清空")
                            closeHint()
                        }
                    ),
                    onDismiss = {
                        toast("本次运行不再提示")
                        hintDismissed = true
                    }
                ))
                lastHintTime = now
            }
        }
    }
}
