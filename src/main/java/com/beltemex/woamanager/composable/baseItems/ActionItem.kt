package com.beltemex.woamanager.composable.baseItems

import android.content.Context

/**
 * Label paired with a callback that gets the Context of the screen it was clicked on.
 */
class ActionItem(
    val text: String,
    val onClick: (Context) -> Unit,
)
