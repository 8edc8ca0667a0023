/*
 * Widget that runs the dataTileCommandLinux command list when tapped. onUpdate points each
 * widget's view at a broadcast back to this provider, carrying the action string from resources.
 * onReceive matches that action and launches a coroutine on the IO dispatcher. The coroutine reads
 * the setting, executes each line through one ShellProcess and then calls exit.
 */
package com.beltemex.woamanager.tileAndWidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.shell.ShellCommand
import com.beltemex.woamanager.R
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.settings.SettingKeys.dataTileCommandLinux

@Suppress("DEPRECATION")
class LinuxWidgetProvider : AppWidgetProvider() {
    /**
     * SupervisorJob keeps a failed run from cancelling this provider's scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val actionResId = R.string.widget_linux_action
    override fun onReceive(context: Context, intent: Intent) {
        // super goes first so the standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent)
        if (intent.action == context.getString(actionResId)) {
            scope.launch {
                val dataTileCommandLinuxString =
                    dataTileCommandLinux.getValue(context)
                val shellRunner = ShellProcess(context, this)
                // Splitting "a\nb" yields two commands; a trailing newline adds an empty last
                // element that is executed too.
                dataTileCommandLinuxString.split('\n').forEach {
                    shellRunner.execute(ShellCommand(it))
                }
                shellRunner.exit()
            }
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { id ->
            val updateViews = RemoteViews(context.packageName, R.layout.widget_entry_linux)
            val action = Intent(context, LinuxWidgetProvider::class.java).apply {
                this.action = context.getString(actionResId)
            }
            // Request code 0 and an equal Intent give every widget id the same PendingIntent,
            // whose extras FLAG_UPDATE_CURRENT refreshes.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, action,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            updateViews.setOnClickPendingIntent(R.id.widget, pendingIntent)
            appWidgetManager.updateAppWidget(id, updateViews)
        }
    }
}
