package com.beltemex.woamanager.composable.baseItems

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

abstract class BaseCardViewModel : ViewModel() {
    abstract val title: String
    abstract val subtitle: String
    abstract val description: String
    open val items: List<Any>
        get() = emptyList()
    /**
     * Runs as a suspend lambda on ColumnScope; the default ignores its item and draws nothing.
     */
    open val cardContent: suspend ColumnScope.(Any) -> Unit
        get() = { _ -> }
    /**
     * Backed by Compose state, so changing it recomposes readers.
     */
    val visible = mutableStateOf(true)
}
