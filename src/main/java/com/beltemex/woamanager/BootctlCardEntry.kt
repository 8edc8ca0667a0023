/*
 * Keeps BootctlCard as one composable lambda value, created when this object is first used.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.bootctlCard.BootctlCard

object BootctlCardEntry {
    //BootCtl
    val instance: @Composable () -> Unit = { BootctlCard()}
}
