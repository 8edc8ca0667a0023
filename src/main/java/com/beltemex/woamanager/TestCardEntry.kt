/*
 * Stores TestCard as a parameterless composable lambda on this singleton object.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.testCard.TestCard

object TestCardEntry {
    //测试页面
    val instance: @Composable () -> Unit = { TestCard() }
}
