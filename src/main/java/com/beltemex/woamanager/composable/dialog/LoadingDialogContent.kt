/*
 * Draws the loading dialog body as a top-start column that lists a BaseInfo for each name in
 * loadingTasks, then adds a progress bar.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.beltemex.woamanager.composable.baseItems.BaseInfo
import com.beltemex.woamanager.composable.baseItems.LoadingProgressBar

@Composable
fun LoadingDialogContent() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        loadingTasks.forEach { taskName ->
            BaseInfo(taskName)
        }
        // A null progress value leaves out the bar, so only the task list shows.
        loadingProgress.value?.let {
            LoadingProgressBar(it)
        }
    }
}
