/*
 * Collects the flow with a StateCollector that wraps the given action.
 */
package com.beltemex.woamanager.store

import collectors.StateCollector
import kotlinx.coroutines.flow.StateFlow

suspend fun StateFlow<*>.onValueChange(action: () -> Unit) {
    collect(StateCollector(action, 0))
}
