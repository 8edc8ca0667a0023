/*
 * Wraps MagiskBootCard in a composable lambda that callers store and invoke like the other card
 * entries.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.magiskBootCard.MagiskBootCard

object MagiskBootCardEntry {
    //Magisk Boot
    val instance: @Composable () -> Unit = { MagiskBootCard()}
}
