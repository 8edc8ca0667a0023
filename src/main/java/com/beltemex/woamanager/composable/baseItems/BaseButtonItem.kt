/*
 * Draws a Material 3 button labelled with the ActionItem's text, which hands the current Context
 * to the item's onClick when tapped.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun ButtonItem(button: ActionItem, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The context is read during composition because the click lambda is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current
    // The button sits raised at rest and drops flat while pressed.
    val elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 20.dp,
            pressedElevation = 0.dp
    )
    Button(
            onClick = {button.onClick(context)},
            modifier = modifier,
            enabled = enabled,
            elevation = elevation
    ) {
        Text(text = button.text)
    }
}
