/*
 * Wraps content in MaterialTheme with the default dark or light color scheme, following the system
 * setting.
 */
package com.beltemex.woamanager.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

@Composable
fun WoaManagerTheme(content: @Composable () -> Unit) {
    // The setting is read at each composition, so a system change switches the scheme.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content
    )
}
