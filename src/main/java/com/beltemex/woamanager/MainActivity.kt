/*
 * Sets up the app's only activity. It binds three store singletons into a Kodein container,
 * renders the Compose UI inside that container, and on start checks root access by running a short
 * shell session. If the shell works, initialize loads the device info and partition list stores in
 * parallel, fires off log clearing and a hint, then sets the shared appInitialized flag. If it
 * fails, a dialog offers only closing the app. All background work goes through launchIo, so it
 * runs on the IO dispatcher and is tied to the activity's lifecycle.
 */
package com.beltemex.woamanager

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.path.FilePath
import app.settings.SettingKeys
import app.shell.cd
import app.shell.ls
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.dialog.DialogCard
import com.beltemex.woamanager.composable.dialog.HintInfo
import com.beltemex.woamanager.composable.dialog.showAsCustom
import com.beltemex.woamanager.composable.dialog.showOnce
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.store.BlockStore
import com.beltemex.woamanager.store.DeviceInfoStore
import com.beltemex.woamanager.store.PartitionListStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.compose.withDI
import org.kodein.di.singleton

class MainActivity : ComponentActivity(), DIAware {
    /**
     * Reads the auto-clear setting off the main thread and, when it is on, clears the stdin,
     * stdout and stderr logs in three separate coroutines; each inner launch goes straight to
     * lifecycleScope, so the outer job does not wait for them.
     */
    private fun autoClearLog() {
        val context: Context = this
        launchIo {
            if (SettingKeys.settingAutoClearLog.getValue(context)) {
                launchIo {
                    SettingKeys.stdinLog.setValue(context, "")
                }
                launchIo {
                    SettingKeys.stdoutLog.setValue(context, "")
                }
                launchIo {
                    SettingKeys.stderrLog.setValue(context, "")
                }
            }
        }
    }

    private fun showNewUiHint() {
        HintInfo(
            "新ui须知",
            "ui分为多个卡片。点击卡片左上角的标题可以将其折叠/展开。软件可以记住每个卡片的折叠状态。\n\n此信息只展示一次。",
            duration = 10,
        ).showOnce(this, lifecycleScope)
    }

    /**
     * Both store inits start before the side tasks, and the joins make appInitialized turn true
     * only after both have finished, while log clearing and the hint are never awaited.
     */
    private suspend fun initialize() {
        val job1 = launchIo { deviceInfoStore.init(this@MainActivity) }
        val job2 = launchIo { partitionListStore.init(this@MainActivity) }
        autoClearLog()
        showNewUiHint()
        job1.join()
        job2.join()
        appInitialized.value = true
    }

    /**
     * Each singleton block runs when its type is first retrieved, not while di is built, so it can
     * refer to the store properties declared after it.
     */
    override val di: DI = DI {
        bind<DeviceInfoStore>() with singleton { deviceInfoStore }
        bind<PartitionListStore>() with singleton { partitionListStore }
        bind<BlockStore>() with singleton { blockStore }
    }
    private val deviceInfoStore by store<DeviceInfoStore>(di)
    private val partitionListStore by store<PartitionListStore>(di)
    private val blockStore by store<BlockStore>(di)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Root is checked on a fresh start; when recreated from saved state, initialization is
        // skipped only if appInitialized, which lives in the companion object, kept its value, that
        // is, if the process was not ended in between.
        if (savedInstanceState == null || !appInitialized.value) {
            // The root check runs in the background while setContent below runs at once, so the UI
            // is drawn before the result is known.
            launchIo {
                var root = false
                withLoadingDialog("正在检查root，无反应请授权并重启软件") {
                    try {
                        // A throw from creating the shell or from any of the three calls skips
                        // root = true and leaves root false.
                        ShellProcess(this@MainActivity, lifecycleScope).apply {
                            execute(cd(FilePath("/")))
                            execute(ls())
                            exit()
                        }
                        root = true
                    } catch (_: Throwable) {
                        // any failure of the shell means no root access
                    }
                }
                // Only a working shell leads to initialize; otherwise appInitialized stays false.
                if (root) {
                    initialize()
                } else DialogCard {
                    title.value = "无root权限"
                    content = { MainActivityComposables.NoRootContent() }
                    buttons.value = listOf(
                        ActionItem("关闭软件") { finishAffinity() },
                    )
                    // Dismissing the dialog also ends the app, just like its only button, so
                    // without root the dialog has no way out except closing.
                    onDismiss.value = { finishAffinity() }
                }.showAsCustom()
            }
        }

        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContent {
            withDI(di) {
                MainActivityComposables.MainComposable()
            }
        }
    }

    /**
     * The coroutine runs on Dispatchers.IO inside lifecycleScope, so it is cancelled when the
     * activity is destroyed; the returned Job lets callers such as initialize join it.
     */
    private fun launchIo(block: suspend () -> Unit): Job = lifecycleScope.launch(Dispatchers.IO) { block() }

    companion object {
        /**
         * Boolean state, shared by every instance of this activity; false until
         * initialize completes.
         */
        val appInitialized = mutableStateOf(false)
    }
}
