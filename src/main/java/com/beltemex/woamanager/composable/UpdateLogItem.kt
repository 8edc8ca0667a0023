/*
 * Shows one changelog entry as a heading built from its title and version, followed by its text,
 * in a top- and start-aligned column.
 */
package com.beltemex.woamanager.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.beltemex.woamanager.composable.baseItems.BaseInfo
import com.beltemex.woamanager.composable.baseItems.BaseText

@Composable
fun UpdateLogItem(info: ChangeLogEntry) {
    Column(
        modifier = Modifier,
        Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A title "A" with version "2" renders as A(2):
        BaseInfo("${info.title}(${info.version}):")
        BaseText(info.text)
    }
}
