package collectors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs action on every value a flow emits. kind tells its callers apart (0: onValueChange, 1:
 * collectOnValueChange); both only run the action.
 */
class StateCollector(private val action: () -> Unit, val kind: Int) : FlowCollector<Any?> {
    /**
     * The emitted value is dropped; only the fact that something was emitted matters.
     */
    override suspend fun emit(value: Any?) = action()
}
