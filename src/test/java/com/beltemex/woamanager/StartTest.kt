/*
 * Starts the app and checks the card grid when root is granted. It also checks that, without root,
 * a dialog appears whose button finishes the activity.
 */
package com.beltemex.woamanager

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import java.io.File

class StartTest : AppTest() {
    @Test
    fun withRootTheGridShowsEveryHardwareCard() {
        launch()
        waitFor("分区管理")
        for (title in listOf("test card", "分区管理", "挂载分区", "修复分区", "推送切换工具", "切换windows",
                "推送linux切换工具", "切换到linux", "执行自定义指令", "刷写分区", "执行日志", "杂项设置",
                "关于本软件", "更新日志")) {
            card(title).assertIsDisplayed()
        }
    }

    @Test
    fun withoutRootTheDialogClosesTheApp() {
        // This file is created in the device directory before launch, so the launch below waits
        // for the no-root dialog.
        File(device, "root_denied").createNewFile()
        lateinit var activity: MainActivity
        launch().onActivity { activity = it }
        waitFor("无root权限")
        compose.onNodeWithText("关闭软件").performClick()
        // Polls for up to ten seconds, because finishing after the click is not immediate.
        compose.waitUntil(10_000) { activity.isFinishing }
    }
}
