/*
 * Fills the shared dialog from the head of the hint queue, one hint at a time. Closing a hint runs
 * its onDefaultClose, drops it, and lets the next hint take over.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseInfo
import com.beltemex.woamanager.composable.baseItems.WaitBar

object HintDialogSetup : (DialogCard) -> Unit {
    override fun invoke(dialog: DialogCard) {
        dialog.onDismiss.value = {}
        dialog.content = {
            fun removeHint(id: Int): () -> Unit = {
                // A second close of the same hint finds it gone and does nothing.
                hints.firstOrNull { it.first == id }?.let {
                    it.second.onDefaultClose()
                    hints.remove(it)
                }
            }

            LaunchedEffect(hints.toList()) {
                dialog.show.value = hints.isNotEmpty()
            }
            hints.getOrNull(0)?.let { (id, hint) ->
                LaunchedEffect(hints.getOrNull(0)){
                    dialog.onDismiss.value = if(hint.dismissable) removeHint(id) else {{}}
                    dialog.buttons.value = if(!hint.dismissable) hint.buttons else hint.buttons+ActionItem("关闭") { removeHint(id)() }
                    dialog.title.value = hint.title.orEmpty()
                }
                BaseInfo(hint.info)
                // remember keeps one remover per id across recompositions.
                WaitBar(hint.duration,id,remember(id) { removeHint(id) })
            }
        }
    }
}
