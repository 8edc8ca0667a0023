/*
 * Collects the flow with a StateCollector built from onChange and 1, suspending for as long as
 * collection runs.
 */
package com.beltemex.woamanager.store

import collectors.StateCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun collectOnValueChange(flow: MutableStateFlow<*>, onChange: () -> Unit) {
    flow.collect(StateCollector(onChange, 1))
}
