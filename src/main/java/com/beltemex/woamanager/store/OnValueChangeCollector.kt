package com.beltemex.woamanager.store

import kotlinx.coroutines.flow.StateFlow

suspend fun StateFlow<*>.onValueChange(action: () -> Unit) {
    // Calls action on every emission and suspends for as long as the flow is collected.
    collect { action() }
}
