/*
 * Shared callback that takes a DialogCard and does nothing with it.
 */
package com.beltemex.woamanager.composable.dialog

object DialogCardNoOp : (DialogCard) -> Unit {
    override fun invoke(dialogCard: DialogCard) { }
}
