package com.beltemex.woamanager.composable.baseItems

import android.content.Context
import kotlinx.coroutines.CoroutineScope

// Default card initialisation: does nothing.
suspend fun baseCardInit(context: Context, scope: CoroutineScope) {

}
