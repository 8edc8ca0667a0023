/*
 * Exercises start-up: reading the product, slot and partitions from the phone, coming back after
 * the process was ended, the one-time hint, clearing old logs and remembering unfolded cards.
 * Tests that launch twice reset MainActivity.appInitialized between launches, so the second launch
 * starts with the flag false again.
 */
package com.beltemex.woamanager

import android.os.Bundle
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class StartupTest : AppTest() {
    @Test
    fun productSlotAndPartitionsComeFromThePhone() {
        launch()
        waitFor("分区管理")
        card("分区管理").performClick()
        // The subtitle joins the product vayu and the slot _a read from the device.
        waitFor("当前设备vayu，当前槽位_a")
        // the default filter lists the Windows and Linux partitions that blktool printed
        waitFor("256.0 KiB")
        compose.onNodeWithText("win", useUnmergedTree = true).assertIsDisplayed()
        compose.onNodeWithText("linux", useUnmergedTree = true).assertIsDisplayed()
    }

    @Test
    fun anActivityRestoredAfterTheSystemEndedTheAppLoadsItAgain() {
        // the flag starts false in the new process, and the activity comes back with its saved state
        Robolectric.buildActivity(MainActivity::class.java).setup(Bundle())
        waitFor("分区管理")
    }

    @Test
    fun theNewUiHintShowsOnTheFirstStartOnly() {
        val first = launch()
        waitFor("新ui须知")
        compose.onNodeWithText("关闭").performClick()
        first.close()
        MainActivity.appInitialized.value = false
        launch()
        waitFor("分区管理")
        // The pause gives the hint time to appear if it were going to, so the check below cannot
        // pass only because the hint is still pending.
        Thread.sleep(1500)
        compose.waitForIdle()
        assertFalse(compose.onAllNodesWithText("新ui须知").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun logsOfTheLastRunAreClearedAtStart() {
        runBlocking { SettingKeys.stdoutLog.setValue(context, "old output") }
        launch()
        waitFor("分区管理")
        // Clearing happens after launch with no setting changed, so this polls until the old text
        // is gone.
        compose.waitUntil(10_000) { runBlocking { !SettingKeys.stdoutLog.getValue(context).contains("old output") } }
        // With auto clear turned off, the second launch must keep the log. startsWith still allows
        // new output appended after it.
        runBlocking { SettingKeys.settingAutoClearLog.setValue(context, false) }
        runBlocking { SettingKeys.stdoutLog.setValue(context, "kept output") }
        MainActivity.appInitialized.value = false
        launch()
        waitFor("分区管理")
        Thread.sleep(1000)
        assertEquals(true, runBlocking { SettingKeys.stdoutLog.getValue(context).startsWith("kept output") })
    }

    @Test
    fun aCardUnfoldedByItsTitleStaysUnfoldedAfterARestart() {
        val first = launch()
        waitFor("test card")
        // Clicking the title unfolds the card. After the restart, its content must show again
        // without another click.
        compose.onNodeWithText("test card").performClick()
        waitFor("test content test content")
        first.close()
        MainActivity.appInitialized.value = false
        launch()
        waitFor("test content test content")
    }
}
