/*
 * Provides Compose text fields that share one look: a 10 dp shadow and the theme's surfaceBright
 * container color whether focused or not. Two same-named variants add a trailing button that
 * passes the current text to onSave, hides the soft keyboard and shows a toast. One of them keeps
 * the text in a MutableState, the other in a MutableStateFlow. BaseTextField has no button and
 * takes the caller's modifier.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.beltemex.woamanager.composable.dialog.toast

import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun BaseTextFieldSavable(label: String, state: MutableState<String>, onSave: (String) -> Unit) {
    // The colour is read here, in the composable body, and then used for both container states.
    val surfaceBright = MaterialTheme.colorScheme.surfaceBright
    val keyboardController = LocalSoftwareKeyboardController.current
    TextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .shadow(10.dp),
        label = { BaseText(label) },
        trailingIcon = {
            ButtonItem(ActionItem("保存") {
                // onSave receives the text as it is at click time, even if it is empty or
                // unchanged.
                onSave.invoke(state.value)
                // The controller can be null, in which case hiding is skipped but the toast still
                // shows.
                keyboardController?.hide()
                toast("已保存")
            })
        },
        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = surfaceBright,
            unfocusedContainerColor = surfaceBright
        ),
    )
}

@Composable
fun BaseTextFieldSavable(label: String, stateFlow: MutableStateFlow<String>, onSave: (String) -> Unit) {
    val surfaceBright = MaterialTheme.colorScheme.surfaceBright
    val keyboardController = LocalSoftwareKeyboardController.current
    // Typing writes to stateFlow.value, and collectAsState feeds each emission back into the field
    // by recomposing it.
    val state = stateFlow.collectAsState()
    TextField(
        value = state.value,
        onValueChange = { stateFlow.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .shadow(10.dp),
        label = { BaseText(label) },
        trailingIcon = {
            ButtonItem(ActionItem("保存") {
                // This reads the collected state, so it holds the latest value the flow has
                // emitted to this composition.
                onSave.invoke(state.value)
                keyboardController?.hide()
                toast("已保存")
            })
        },
        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = surfaceBright,
            unfocusedContainerColor = surfaceBright
        ),
    )
}

/**
 * Unlike the savable variants, width is left to the caller's modifier, with the shadow appended to
 * it.
 */
@Composable
fun BaseTextField(label: String, state: MutableState<String>, modifier: Modifier = Modifier) {
    val surfaceBright = MaterialTheme.colorScheme.surfaceBright
    TextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = modifier.shadow(10.dp),
        label = { BaseText(label) },
        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = surfaceBright,
            unfocusedContainerColor = surfaceBright
        ),
    )
}
