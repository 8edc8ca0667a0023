/*
 * Shows a modal dialog built from a DialogCard by reading the current value of each of its fields.
 * When the show flag is set, it wraps a padded low surface in a platform Dialog and stacks the
 * title, a spacer, the card's own content and, only if buttons exist, a divider with a
 * right-aligned button row.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseSurfaceLow
import com.beltemex.woamanager.composable.baseItems.BaseTitle
import com.beltemex.woamanager.composable.baseItems.ButtonItem

@Composable
fun DialogItem(
    card: DialogCard,
    modifier: Modifier = Modifier
) {
    if (card.show.value){
        // The dismiss handler is taken from the card, and the dialog does not hide itself, so that
        // handler must clear show or the dialog stays open.
        Dialog(onDismissRequest = card.onDismiss.value) {
            // The caller's modifier is applied first, and the 15dp padding is added after it.
            BaseSurfaceLow(
                modifier = modifier
                    .padding(15.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BaseTitle(
                        text = card.title.value
                    )
                    BaseSpacer()
                    // Custom content fills the slot between the title and any buttons.
                    card.content()
                    //带按钮就添加垂直分隔符和按钮
                    if (card.buttons.value.isNotEmpty()) {
                        BaseDivider()
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Buttons keep list order, and each one is followed by a small spacer,
                            // so the last button also has a trailing gap.
                            card.buttons.value.forEach { button ->
                                ButtonItem(
                                    button = button
                                )
                                Spacer(modifier = Modifier.padding(2.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
