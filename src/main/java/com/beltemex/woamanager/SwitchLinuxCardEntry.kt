/*
 * Holds SwitchLinuxCard behind a composable lambda, which composes one card each time it runs.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.switchLinuxCard.SwitchLinuxCard

object SwitchLinuxCardEntry {
    //切换Linux
    val instance: @Composable () -> Unit = { SwitchLinuxCard()}
}
