package com.beltemex.woamanager.composable.baseItems

/**
 * Label paired with a callback that takes an Int argument.
 */
class ActionItem(
    val text: String,
    val onClick: (Int) -> Unit,
)
