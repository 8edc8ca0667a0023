/*
 * Reads the system insets of the window tied to the given context from the platform
 * WindowManager's current window metrics, then wraps them in the AndroidX compat type so callers
 * get a WindowInsetsCompat.
 */
package app.insets

import android.content.Context
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsReader {

    /**
     * 获取当前系统窗口边距
     *
     * @param context 上下文
     * @return WindowInsetsCompat 系统窗口边距对象
     */
    fun getCurrentInsets(context: Context): WindowInsetsCompat? {
        val windowManager = context.getSystemService(
            WindowManager::class.java
        )
        val windowMetrics = windowManager.currentWindowMetrics
        val windowInsets: WindowInsets = windowMetrics.windowInsets

        return WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
    }
}
