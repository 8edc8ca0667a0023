/*
 * Supplies a shared ()->Unit that does nothing when invoked.
 */
package com.beltemex.woamanager.composable.dialog

object HintInfoNoOp: ()->Unit {
    override fun invoke() {
        // do nothing
    }
}
