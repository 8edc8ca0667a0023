/*
 * Shows short text messages stacked at the bottom of the screen over a dimmed backdrop, each for a
 * set time. Calling toast() launches a coroutine on a shared background scope that, under a mutex,
 * stores the text in an observable map under a fresh integer key, waits, then removes that key.
 * Toast() reads that map, so it recomposes whenever messages appear or expire. Its spacer height
 * and opacity animate from whether the map is empty. The String extension forwards to toast().
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Composable
fun Toast() {
    val toastHeight by animateDpAsState(
        if (toastMessages.isNotEmpty()) 150.dp else 0.dp,
        label = "ToastHeight"
    )
    val toastAlpha by animateFloatAsState(
        if (toastMessages.isNotEmpty()) 1f else 0f,
        label = "ToastAlpha"
    )
    // Once the fade-out reaches zero nothing is drawn, so the backdrop stops covering the screen.
    if (toastAlpha == 0f) return
    Box(
        Modifier
            .fillMaxSize()
            .alpha(toastAlpha / 5)
            .background(Color.Black)
    )
    Column(
        Modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        for (message in toastMessages.values) {
            BaseSpacer()

            // Toast 卡片
            Surface(
                modifier = Modifier.wrapContentSize().alpha(toastAlpha),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.primary,
                shadowElevation = 20.dp
            ) {
                Text(
                    text = message,
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 20.sp
                )
            }
        }

        // Lifts the messages 150dp above the bottom edge and shrinks to 0 as the last one leaves.
        Spacer(
            Modifier.height(
                toastHeight
            )
        )
    }
}

/**
 * Read and incremented only under toastMutex, so each message gets its own key and two toasts with
 * the same text both show.
 */
private var toastCounter: Int = 0

//这个map存的是第几条和条的内容
private val toastMessages = mutableStateMapOf<Int, String>()
private val toastMutex = Mutex()
private val toastScope = CoroutineScope(Job() + Dispatchers.Default)

/**
 * 弹出 Toast 消息
 * @param text 消息内容
 * @param duration 显示时长（默认 2 秒）
 */
fun toast(
    text: String,
    duration: Long = 2000,
): Job {
    return toastScope.launch {
        toastMutex.withLock {
            val thisCounter = toastCounter
            toastCounter++
            toastMessages[thisCounter] = text
            // The lock returns the key, so the delay runs outside the lock and other toasts are
            // not blocked while this one waits.
            thisCounter
        }.let { thisCounter ->
            delay(duration)
            toastMutex.withLock {
                toastMessages.remove(thisCounter)
            }
        }
    }
}

/**
 * Both functions would compile to the same static toast(String, long) method, so this one needs a
 * distinct JVM name.
 */
@JvmName("toastExtension")
fun String.toast(
    timeMs: Long = 2000,
): Job {
    return toast(this, timeMs)
}
