/*
 * Renders BaseInfo with one fixed, escaped message string, wrapped as a composable lambda.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable
import com.beltemex.woamanager.composable.baseItems.BaseInfo

object NoRootInfo {
    //提示信息
    val instance: @Composable () -> Unit = { BaseInfo(
        "\u8bf7\u6388\u6743root\u5e76\u91cd\u542f\u8f6f\u4ef6"
    )}
}
