package com.beltemex.woamanager.store

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Calls onChange for every emission of the flow.
 */
internal suspend fun collectOnValueChange(flow: MutableStateFlow<*>, onChange: () -> Unit) {
    flow.collect { onChange() }
}
