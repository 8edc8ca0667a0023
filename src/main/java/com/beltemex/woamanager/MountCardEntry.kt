/*
 * Exposes MountCard as a composable lambda with no parameters and no result.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.mountCard.MountCard

object MountCardEntry {
    //Mount管理
    val instance: @Composable () -> Unit = { MountCard()}
}
