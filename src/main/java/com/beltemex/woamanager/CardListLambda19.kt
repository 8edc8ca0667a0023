package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.cards.executeCard.ExecuteCard

/**
 * Shows the same card as CardListLambda9, but as a separate lambda instance.
 */
object CardListLambda19 {
    //执行命令
    val instance: @Composable () -> Unit = { ExecuteCard()}
}
