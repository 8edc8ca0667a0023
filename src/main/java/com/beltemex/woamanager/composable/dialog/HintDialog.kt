/*
 * Holds a shared, observable queue of hints for one dialog. hint numbers each hint on the caller's
 * thread, then a background coroutine appends it under a mutex and sets the dialog's show flag.
 * The returned closure removes that id again. showOnce skips hints whose title-keyed stored flag
 * is already set.
 */
package com.beltemex.woamanager.composable.dialog

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private var nextHintId = 0
internal val hints = mutableStateListOf<Pair<Int, HintInfo>>()
private val hintMutex = Mutex()
private val hintScope = CoroutineScope(Job() + Dispatchers.Default)
val hintDialog = DialogCard(
    init = HintDialogSetup
)

// Synchronized, so hints added from several threads at once still get distinct ids.
@Synchronized
fun hint(info: HintInfo) : ()->Unit {
    val id = nextHintId++
    hintScope.launch {
        hintMutex.withLock {
            hints.add(id to info)
            hintDialog.show.value = true
        }
    }
    // Matches by id, so the remover stays valid after earlier hints leave the queue.
    return {
        hints.removeIf { it.first == id }
    }
}

fun HintInfo.show() : ()->Unit {
    return hint(this)
}

@Composable
fun HintDialog() {
    DialogItem(hintDialog)
}

fun HintInfo.showOnce(ctx: Context,scope: CoroutineScope): Job {
    return scope.launch {
        // Hints sharing a title share this stored flag.
        val dataStore = DataStoreItem("hint_${title}_shown", false)
        if (!dataStore.getValue(ctx)) {
            // 首次显示该提示
            hint( this@showOnce )
            dataStore.setValue(ctx,true)
        }
    }
}
