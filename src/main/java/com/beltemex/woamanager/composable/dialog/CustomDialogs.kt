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

// Shows only the first queued dialog that is shown; one hidden by its default dismiss, which
// leaves it queued, no longer holds back the ones after it.
@Composable
fun CustomDialog() {
    // Reading the snapshot list recomposes when the queue changes; an empty queue draws nothing.
    customDialogs.firstOrNull { it.show.value }?.let { DialogItem(it) }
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
