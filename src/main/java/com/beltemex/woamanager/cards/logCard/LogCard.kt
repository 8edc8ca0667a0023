/*
 * Shows a card with three scrollable panes for the model's stdin, stdout and stderr text,
 * separated by dividers, each replaced by a fixed placeholder string when empty. When any of the
 * three texts changes, an effect passes the current context to the model's handleLogChanged.
 */
package com.beltemex.woamanager.cards.logCard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.BaseInfo
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ScrollableText
import com.beltemex.woamanager.diViewModel

@Composable
fun LogCard(
    model: LogCardViewModel = diViewModel()
) {

    CardItem(model) {
        BaseInfo(text = "输入(stdin)：")
        ScrollableText(
            model.stdinText.value.ifEmpty {
                "暂无日志"
            }
        )
        BaseDivider()
        BaseInfo(text = "输出(stdout)：")
        ScrollableText(
            model.stdoutText.value.ifEmpty {
                "暂无日志"
            }
        )
        BaseDivider()
        BaseInfo(text = "错误(stderr)：")
        ScrollableText(
            model.stderrText.value.ifEmpty {
                "暂无日志"
            }
        )
        // LocalContext.current can only be read during composition, so it is captured here rather
        // than inside the effect's coroutine.
        val context = LocalContext.current
        // All three texts are keys, so the effect runs once on first composition and restarts
        // whenever any one of them changes.
        LaunchedEffect(
            model.stdoutText.value,
            model.stderrText.value,
            model.stdinText.value
        ){
            model.handleLogChanged(context)
        }
    }
}
