/*
 * Exposes LogCard as a reusable composable lambda that takes no arguments.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.logCard.LogCard

object LogCardEntry {
    //日志
    val instance: @Composable () -> Unit = { LogCard()}
}
