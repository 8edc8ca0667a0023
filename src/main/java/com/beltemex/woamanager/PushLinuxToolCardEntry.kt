/*
 * Holds PushLinuxToolCard as a composable lambda value that a caller invokes to compose it.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.pushLinuxToolCard.PushLinuxToolCard

object PushLinuxToolCardEntry {
    //推送Linux工具
    val instance: @Composable () -> Unit = { PushLinuxToolCard()}
}
