/*
 * Exposes SwitchWindowsCard as a composable lambda value, built once when this object loads.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.switchWindowsCard.SwitchWindowsCard

object SwitchWindowsCardEntry {
    //切换Windows
    val instance: @Composable () -> Unit = { SwitchWindowsCard()}
}
