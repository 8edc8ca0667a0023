/*
 * Renders one saved command as a tappable card, with the command text on top and two right-aligned
 * buttons below it. Tapping the surface calls onClick, and the buttons forward to onExecute and
 * onDelete. The composable keeps no state, so the caller owns the text and all three callbacks.
 */
package com.beltemex.woamanager.composable

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseSurfaceHigh
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import com.beltemex.woamanager.composable.baseItems.ButtonItem

@Composable
fun RememberCommandItem(str: String, onExecute: () -> Unit, onDelete: () -> Unit, onClick: () -> Unit) {
    BaseSurfaceHigh(
        modifier = Modifier.clickable(onClick = onClick),
    ) {
        // animateContentSize is applied before padding, so when the text's height changes, the
        // resize animates and the 5dp inset is included.
        Column(
            modifier = Modifier.animateContentSize().padding(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseTextBig(text = str)
            // The row fills the width, so Arrangement.End pushes both buttons to the right edge
            // under the text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                ButtonItem(ActionItem("执行") { onExecute() })
                BaseSpacer()
                ButtonItem(ActionItem("删除") { onDelete() })
            }
        }
    }
}
