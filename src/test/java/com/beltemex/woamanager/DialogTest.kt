/*
 * Tests of the app-wide dialog queue, loading dialog and hint dialog. They are driven through
 * those objects and their handlers rather than by touch.
 */
package com.beltemex.woamanager

import com.beltemex.woamanager.composable.dialog.DialogCard
import com.beltemex.woamanager.composable.dialog.HintInfo
import com.beltemex.woamanager.composable.dialog.hintDialog
import com.beltemex.woamanager.composable.dialog.loadingDialogState
import com.beltemex.woamanager.composable.dialog.loadingTasks
import com.beltemex.woamanager.composable.dialog.show
import com.beltemex.woamanager.composable.dialog.showAsCustom
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException

class DialogTest : AppTest() {
    @Test
    fun aQueuedDialogClosedByTheDefaultDismissLetsTheNextShow() {
        open("test card")
        val first = DialogCard { title.value = "first dialog" }
        runBlocking {
            // Each join waits until its dialog is queued, and only the first one shows until it is
            // dismissed.
            first.showAsCustom().join()
            DialogCard { title.value = "second dialog" }.showAsCustom().join()
        }
        // The second dialog is already queued here, but it may show only after the first one
        // closes.
        waitFor("first dialog")
        // what a back press or a tap outside calls
        compose.runOnUiThread { first.onDismiss.value() }
        waitFor("second dialog")
    }

    @Test
    fun aLoadingTaskThatFailsStillClosesTheDialog() {
        // runCatching swallows the thrown exception, so the asserts can check the cleanup that ran
        // anyway.
        runBlocking { runCatching { withLoadingDialog("正在失败") { throw IOException("disk gone") } } }
        assertTrue(loadingTasks.isEmpty())
        assertFalse(loadingDialogState.show.value)
    }

    @Test
    fun aHintClosedTwiceAtOnceIsClosedOnce() {
        open("test card")
        HintInfo("两次", "关闭两次的提示").show()
        waitFor("关闭两次的提示")
        compose.waitUntil(10_000) { hintDialog.buttons.value.any { it.text == "关闭" } }
        val close = hintDialog.buttons.value.last()
        // Both clicks run in one UI-thread block, so nothing recomposes between them.
        compose.runOnUiThread { close.onClick(context); close.onClick(context) }
        // The second close must neither throw nor leave the hint on screen.
        gone("关闭两次的提示")
    }
}
