/*
 * Wraps ExecuteCard in a composable lambda, built once when this object first loads.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.executeCard.ExecuteCard

object ExecuteCardEntry {
    //执行命令
    val instance: @Composable () -> Unit = { ExecuteCard()}
}
