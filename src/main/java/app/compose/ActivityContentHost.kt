package app.compose

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/*
 * 为 ComponentActivity 提供 Compose 内容宿主。
 */
object ActivityContentHost {
    // 新建 ComposeView 时使用的 wrap_content 布局参数。
    val wrapContentParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    )

    // 设置 ComponentActivity 的 Compose 内容，已有 ComposeView 时复用它。
    fun setContent(
        activity: ComponentActivity,
        parentComposition: CompositionContext? = null,
        content: @Composable () -> Unit,
    ) {
        // 通过 android.R.id.content 获取 DecorView 中的容器 FrameLayout，并取第一个子视图（即 content 容器）进行类型检查。
        val container =
            activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child is checked. A ComposeView at any other index is not found, and a
        // new one then replaces the whole content.
        val existingComposeView = container.getChildAt(0) as? ComposeView

        // 如果已存在 ComposeView，直接复用它，只更新其父 composition 上下文和内容。
        if (existingComposeView != null) {
            // Reusing the view returns before setContentView, so the existing content view and its
            // composition stay in place.
            existingComposeView.apply {
                setParentCompositionContext(parentComposition)
                setContent(content)
            }
            return
        }

        // 如果不存在，则新建一个 ComposeView，同样设置父 composition 上下文和内容。
        val composeView = ComposeView(activity).apply {
            setParentCompositionContext(parentComposition)
            setContent(content)
        }
        // 在 DecorView 上缺失时设置 LifecycleOwner、ViewModelStoreOwner 和 SavedStateRegistryOwner。
        val decorView = activity.window.decorView
        // The owners must be on the decor view before setContentView attaches the ComposeView,
        // because ComposeView looks them up on attach and fails without a LifecycleOwner. Owners
        // already present are kept.
        if (decorView.findViewTreeLifecycleOwner() == null) {
            decorView.setViewTreeLifecycleOwner(activity)
        }
        if (decorView.findViewTreeViewModelStoreOwner() == null) {
            decorView.setViewTreeViewModelStoreOwner(activity)
        }
        if (decorView.findViewTreeSavedStateRegistryOwner() == null) {
            decorView.setViewTreeSavedStateRegistryOwner(activity)
        }
        // 以 wrap_content 参数将新建的 ComposeView 设为 Activity 的内容视图。
        activity.setContentView(composeView, wrapContentParams)
    }
}
