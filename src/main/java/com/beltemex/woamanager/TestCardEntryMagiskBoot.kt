package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.testCard.TestCard

/**
 * Shows the same card as TestCardEntry, but as a separate lambda instance.
 */
object TestCardEntryMagiskBoot {
    //测试页面
    val instance: @Composable () -> Unit = { TestCard() }
}
