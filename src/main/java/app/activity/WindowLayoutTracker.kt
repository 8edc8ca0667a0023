package app.activity

import android.app.Activity
import android.content.Context
import androidx.core.view.S_2
import concurrency.ListenerNotifier
import concurrency.ThreadPool
import layout.ActivityResultListener
import layout.CallbackProvider
import listener.LayoutCallback
import registry.ConsumerRegistry
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class WindowLayoutTracker(
    private val component: WindowComponent?
) : ConsumerRegistry {

    private val listeners: MutableList<ActivityTask> = CopyOnWriteArrayList()

    init {
        component?.registerWindowLayoutListener(LayoutCallback(this))
    }

    companion object {
        @Volatile
        var instance: WindowLayoutTracker? = null

        val lock = ReentrantLock()
    }

    override fun addConsumer(context: Context, executor: ThreadPool, callback: CallbackProvider) {
        val activity: Activity = context as? Activity ?: run {
            callback.accept(
                ActivityResultListener(emptyList())
            )
            return
        }

        lock.withLock {
            val comp = component ?: run {
                callback.accept(ActivityResultListener(emptyList()))
                return
            }

            val hasRegistered = listeners.any { it.activity == activity }

            val task = ActivityTask(activity, executor, callback)
            listeners.add(task)

            if (hasRegistered) {
                // Reuse the last known value of an earlier task for the same activity
                listeners.find { activity == it.activity }?.listener?.let { existing ->
                    task.listener = existing
                    task.executor.execute(ListenerNotifier(task, existing, 2))
                }
            } else {
                val token = activity.window?.attributes
                    ?.token
                if (token != null) {
                    comp.bindToken(token, activity)
                } else {
                    // No window token yet: bind once the decor view is attached
                    activity.window.decorView.addOnAttachStateChangeListener(
                        S_2(comp, activity)
                    )
                }
            }
        }
    }

    override fun removeConsumer(callback: CallbackProvider) {
        synchronized(WindowLayoutTracker.lock) {
            val comp = component ?: return
            val removed = listeners.filter { it.callback === callback }
            listeners.removeAll(removed)

            // Release activities that no longer have any registered task
            for (task in removed) {
                val activity = task.activity
                if (!listeners.any { it.activity == activity }) {
                    comp.removeActivity(activity)
                }
            }
        }
    }
}
