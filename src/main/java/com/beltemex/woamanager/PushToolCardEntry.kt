/*
 * Exposes PushToolCard through a no-argument composable lambda stored on this object.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.pushToolCard.PushToolCard

object PushToolCardEntry {
    //推送工具
    val instance: @Composable () -> Unit = { PushToolCard()}
}
