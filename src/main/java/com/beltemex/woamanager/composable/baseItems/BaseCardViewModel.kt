/*
 * Abstract base for card view models, where subclasses supply the title, subtitle and description
 * texts, items falls back to buttons, and cardContent falls back to init, which defaults to
 * baseCardInit.
 */
package com.beltemex.woamanager.composable.baseItems

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

abstract class BaseCardViewModel : ViewModel() {
    abstract val title: String
    abstract val subtitle: String
    abstract val description: String
    open val buttons: List<ActionItem>
        get() = emptyList()
    open val items: List<ActionItem>
        get() = buttons
    open val init: suspend (Context, CoroutineScope) -> Unit
        get() = ::baseCardInit
    /**
     * Run once when the card enters composition; the default does nothing.
     */
    open val cardContent: suspend (Context, CoroutineScope) -> Unit
        get() = init
    /**
     * Compose state that starts true, so a card stays visible until something sets it false.
     */
    val visible = mutableStateOf(true)
}
