/*
 * Exposes FixFsCard as a no-argument composable lambda for callers to invoke.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.fixFsCard.FixFsCard

object FixFsCardEntry {
    //文件系统修复
    val instance: @Composable () -> Unit = { FixFsCard()}
}
