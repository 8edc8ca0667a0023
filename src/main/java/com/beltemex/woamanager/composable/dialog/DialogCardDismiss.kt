/*
 * Dismiss callback that hides a dialog by setting the wrapped state to false.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.runtime.MutableState

class DialogCardDismiss(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
