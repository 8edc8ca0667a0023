package com.beltemex.woamanager

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full-size Scaffold whose padding goes to ScaffoldContent, which is loaded on first use.
 */
object MainScaffold {
    //创建Scaffold
    val instance: @Composable () -> Unit = { Scaffold(
        modifier = Modifier.fillMaxSize(),
        content = ScaffoldContent.instance
    ) }
}
