/*
 * Wraps UpdateLogCard, taken from the updateInfoCard package, in a stored composable lambda.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.updateInfoCard.UpdateLogCard

object UpdateLogCardEntry {
    //更新日志
    val instance: @Composable () -> Unit = { UpdateLogCard()}
}
