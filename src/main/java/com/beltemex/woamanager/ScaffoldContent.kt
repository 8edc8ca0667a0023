/*
 * MainScaffold passes this lambda as its content, and each run forwards the Scaffold's inner
 * padding plus the current MainActivity.appInitialized value into AutoFitPagerContent.
 */
package com.beltemex.woamanager

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

object ScaffoldContent {
    //Scaffold内容
    val instance: @Composable (PaddingValues) -> Unit = { innerPadding ->
        AutoFitPagerContent(innerPadding, MainActivity.appInitialized)
    }
}
