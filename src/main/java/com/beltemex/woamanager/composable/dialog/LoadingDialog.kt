package com.beltemex.woamanager.composable.dialog

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Created once per process and shared by every task; LoadingDialog only draws it.
 */
val loadingDialogState = DialogCard {
    title.value = "加载中..."
    // An empty dismiss handler keeps the dialog open until the tasks finish it.
    onDismiss.value = {}
    content = {
        // Without a reported progress the indicator runs indeterminate
        loadingProgress.value?.let {
            LinearProgressIndicator(
                progress = { it },
                modifier = Modifier,
                strokeCap = StrokeCap.Round,
                gapSize = 10.dp
            )
        } ?: LinearProgressIndicator(
            modifier = Modifier,
            strokeCap = StrokeCap.Round,
            gapSize = 10.dp
        )
    }
}

/**
 * There is one progress value for all tasks, so with several running, the last value set is the
 * one shown.
 */
internal val loadingProgress = mutableStateOf<Float?>(null)

internal val loadingTasks = mutableStateListOf<String>()
private val loadingMutex = Mutex()

suspend fun withLoadingDialog(
    title: String,
    block: suspend (set: (Float) -> Unit) -> Unit,
) {
    // Each caller registers its info under the lock, so several concurrent tasks share one dialog
    // and it opens as soon as any task starts.
    loadingMutex.withLock {
        loadingTasks.add(title)
        loadingDialogState.show.value = true
    }
    try {
        // Values are passed on unchanged; LinearProgressIndicator draws progress in the range 0 to
        // 1.
        block { loadingProgress.value = it }
    } finally {
        // Also when the block throws or is cancelled, the task leaves the dialog.
        // Progress is cleared so the next task starts with the indeterminate bar instead of this
        // task's last value.
        loadingProgress.value = null
        // NonCancellable lets a cancelled caller still take the lock and remove its task;
        // otherwise withLock would throw and the dialog could stay open.
        withContext(NonCancellable) {
            loadingMutex.withLock {
                loadingTasks.remove(title)
                // The dialog hides only when the last registered task has ended; equal info strings count
                // separately.
                loadingDialogState.show.value = loadingTasks.isNotEmpty()
            }
        }
    }
}

@Composable
fun LoadingDialog() {
    DialogItem(loadingDialogState)
}
