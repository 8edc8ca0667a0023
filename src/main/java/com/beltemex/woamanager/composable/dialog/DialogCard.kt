/*
 * Holds one dialog's title, body, buttons and visibility as Compose states; the default dismiss
 * action only hides the dialog by setting show to false.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.beltemex.woamanager.composable.baseItems.ActionItem

class DialogCard(
    val title: MutableState<String> = mutableStateOf(""),
    var content:
    @Composable
    () -> Unit = {},
    val buttons: MutableState<List<ActionItem>> = mutableStateOf(emptyList()),
    val show: MutableState<Boolean> = mutableStateOf(false),
    val onDismiss: MutableState<() -> Unit> = mutableStateOf({ show.value = false }),
    init: DialogCard.() -> Unit = {},
) {

    // The init lambda runs after every property is set, so it can replace any default.
    init {
        init()
    }
}
