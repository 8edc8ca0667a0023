package app.activity

import android.app.Activity
import concurrency.ThreadPool
import layout.ActivityResultListener
import layout.CallbackProvider

data class ActivityTask(
    val activity: Activity,
    val executor: ThreadPool,
    val callback: CallbackProvider
) {
    var listener: ActivityResultListener? = null
}
