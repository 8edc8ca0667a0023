package com.beltemex.woamanager.composable.dialog

import com.beltemex.woamanager.composable.baseItems.ActionItem

/**
 * Plain holder for a hint; duration defaults to 5 and title may be null.
 */
class HintInfo(
    val title: String?,
    val info: String,
    val duration: Int = 5,
    val buttons: List<ActionItem> = emptyList(),
    val dismissable: Boolean = true,
    val onDefaultClose: () -> Unit = {},
) {
    // A hint asking for a choice: options are its buttons, onDismiss runs when it is closed.
    constructor(title: String?, message: String, options: List<ActionItem>, onDismiss: () -> Unit) :
        this(title, message, buttons = options, onDefaultClose = onDismiss)
}
