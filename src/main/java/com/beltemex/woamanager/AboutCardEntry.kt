/*
 * Stores AboutCard as a composable lambda that callers can pass around as a value.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.aboutCard.AboutCard

object AboutCardEntry {
    //关于
    val instance: @Composable () -> Unit = { AboutCard()}
}
