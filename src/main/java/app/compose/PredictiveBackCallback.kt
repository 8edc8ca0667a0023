package app.compose

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * 扩展 OnBackPressedCallback 以支持预测事件的 PredictiveBackHandler 内容
 */
class PredictiveBackCallback(
    enabled: Boolean,
    val scope: CoroutineScope,
    val contentState: State<(@Composable () -> Unit)>
) : OnBackPressedCallback(enabled) {
    var activeHandler: a_2? = null

    override fun handleOnBackPressed() {
        // A held handler whose a is false gets a() and is dropped. One whose a is true is kept and
        // reused for the close below.
        if (activeHandler?.a == false) {
            activeHandler?.a()
            activeHandler = null
        }
        if (activeHandler == null) {
            activeHandler = a_2(
                scope,
                false,
                contentState.value
            )
        }
        activeHandler?.let { handler -> handler.b.close() }
    }

    override fun handleOnBackStarted(backEvent: BackEventCompat) {
        super.handleOnBackStarted(backEvent)
        // Any earlier handler gets a() before it is replaced, so each started gesture holds a new
        // a_2 built with true.
        activeHandler?.a()
        activeHandler = a_2(
            scope,
            true,
            contentState.value
        )
    }

    override fun handleOnBackProgressed(backEvent: BackEventCompat) {
        super.handleOnBackProgressed(backEvent)
        activeHandler?.b?.let { channel ->
            channel.trySend(backEvent)
        }
    }

    override fun handleOnBackCancelled() {
        activeHandler?.a()
    }
}
