package com.beltemex.woamanager.composable.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private val mutex = Mutex()

private val scope = CoroutineScope(Job() + Dispatchers.Default)

val customDialogs: SnapshotStateList<DialogCard> = mutableStateListOf()

// Shows only the first queued dialog.
@Composable
fun CustomDialog() {
    // Reading index 0 of the snapshot list recomposes when the queue changes; an empty queue draws
    // nothing.
    customDialogs.getOrNull(0)?.let { DialogItem(it) }
}

/**
 * The flag is cleared before the lock, so the card hides even while removal waits.
 */
fun DialogCard.removeFromCustom(): Job = scope.launch {
    show.value = false
    mutex.withLock {
        customDialogs.remove(this@removeFromCustom)
    }
}

/**
 * The mutex serialises adds and removes; duplicates are appended again.
 */
fun DialogCard.showAsCustom(): Job = scope.launch {
    show.value = true
    mutex.withLock {
        customDialogs.add(this@showAsCustom)
    }
}
