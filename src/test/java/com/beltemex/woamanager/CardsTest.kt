/*
 * End-to-end tests of the hardware variant's cards, each of which opens one card on the fresh
 * device that AppTest prepares and drives it by touch. They check the screen and also the effects
 * outside it: values in the settings store, files under the device directory, and the intents
 * Robolectric records. Writes finish off the UI thread, so most checks wait on the store or on
 * files rather than asserting at once.
 */
package com.beltemex.woamanager

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class CardsTest : AppTest() {
    /**
     * The label of the command field on the execute card, used to find it with type, save and
     * field.
     */
    private val input = "输入指令内容"

    @Test
    fun aRememberedCommandRunsIsCopiedBackAndIsForgotten() {
        open("执行自定义指令")
        type(input, "echo remembered")
        save(input)
        // The stored set, not the field, shows that the command was remembered.
        compose.waitUntil(10_000) { stored(SettingKeys.dataRememberCommand) == setOf("echo remembered") }
        // Emptying the field first lets the next click prove that the remembered entry fills it
        // again.
        type(input, "")
        click("echo remembered")
        // The field's text can be seen only through its semantics config, so the check searches
        // that config's string form.
        compose.waitUntil(10_000) { field(input).fetchSemanticsNode().config.toString().contains("echo remembered") }
        click("执行")
        waitFor("输出：remembered")
        click("关闭")
        click("删除")
        compose.waitUntil(10_000) { stored(SettingKeys.dataRememberCommand).isEmpty() }
    }

    @Test
    fun executingShowsEachLinesOutputAndErrorThenCloses() {
        open("执行自定义指令")
        // The first line writes to stdout and the second fails, so one run yields both an output
        // line and an error line.
        type(input, "echo one\nls /nowhere")
        click("点击执行")
        waitFor("已执行完毕")
        waitFor("输出：one")
        waitFor("错误：ls: cannot access '/nowhere'")
        click("关闭")
        gone("已执行完毕")
    }

    @Test
    fun aPartitionIsExtractedAndAnImageFlashed() {
        open("刷写分区")
        click("提取")
        waitFor("路径不正确")
        // Index 0 is the extract section's picker, and picking a partition also fills in its
        // target path.
        choose(compose.onAllNodesWithText("点击选择分区")[0], "boot_a -")
        compose.waitUntil(10_000) { field("要提取到的位置").fetchSemanticsNode().config.toString().contains("/sdcard/boot_a.img") }
        click("提取")
        val copy = File(device, "sdcard/boot_a.img")
        // 65536 bytes is the size of boot_a's block file, so an equal length means the copy has
        // finished.
        compose.waitUntil(20_000) { copy.exists() && copy.length() == 65536L }
        assertArrayEquals(File(device, "block/boot_a").readBytes(), copy.readBytes())
        // The first picker now shows boot_a, so index 0 is the flash picker. Its default image
        // path is then replaced with the extracted copy.
        choose(compose.onAllNodesWithText("点击选择分区")[0], "boot_b -")
        compose.waitUntil(10_000) { field("要刷入的镜像").fetchSemanticsNode().config.toString().contains("/sdcard/boot_b.img") }
        type("要刷入的镜像", "/sdcard/boot_a.img")
        click("刷入")
        // Flashing must leave boot_b byte-for-byte equal to the copy of boot_a.
        compose.waitUntil(20_000) { File(device, "block/boot_b").readBytes().contentEquals(copy.readBytes()) }
    }

    @Test
    fun theLogsShowAndAreCleared() {
        open("执行日志")
        // Three empty-log texts mean that all three logs are empty, so this waits until at least
        // one of them holds text.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("暂无日志").fetchSemanticsNodes().size < 3 }
        runBlocking { SettingKeys.stdoutLog.setValue(context, "some output") }
        waitFor("some output")
        click("清空历史记录")
        // Three empty-log texts again mean that clearing emptied every log.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("暂无日志").fetchSemanticsNodes().size == 3 }
    }

    @Test
    fun tooLongALogOffersToClearIt() {
        open("执行日志")
        // A log of this length raises the too-much-log prompt.
        runBlocking { SettingKeys.stderrLog.setValue(context, "x".repeat(102_401)) }
        waitFor("日志过多")
        click("确认清空")
        compose.waitUntil(10_000) { stored(SettingKeys.stderrLog).isEmpty() }
    }

    @Test
    fun aDismissedLogHintStaysAwayForThisRun() {
        open("执行日志")
        runBlocking { SettingKeys.stderrLog.setValue(context, "x".repeat(102_401)) }
        waitFor("日志过多")
        // Closing the prompt, instead of clearing the log, only hides it for this run.
        click("关闭")
        waitFor("本次运行不再提示")
        gone("日志过多")
        runBlocking { SettingKeys.stderrLog.setValue(context, "y".repeat(102_402)) }
        // A fixed sleep is used because the check is that nothing appears, and a wait for absence
        // would pass at once.
        Thread.sleep(2000)
        assertTrue(compose.onAllNodesWithText("日志过多").fetchSemanticsNodes().isEmpty())
        // The longer log was stored, but it raised no prompt.
        assertEquals(102_402, stored(SettingKeys.stderrLog).length)
    }

    @Test
    fun theLogHintCanBeTurnedOff() {
        open("杂项设置")
        click("日志过多时不再提示")
        // Each setting switch here starts off false, so a single click stores true.
        compose.waitUntil(10_000) { stored(SettingKeys.settingHideClearDialog) }
        card("执行日志").performClick()
        runBlocking { SettingKeys.stderrLog.setValue(context, "x".repeat(102_401)) }
        Thread.sleep(2000)
        assertTrue(compose.onAllNodesWithText("日志过多").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theSettingsAreStoredAndAutoLoadIsReadAtStart() {
        val first = open("杂项设置")
        for ((text, item) in listOf("启动时自动加载分区数据" to SettingKeys.settingAutoLoadPart,
                "启动时自动清空日志" to SettingKeys.settingAutoClearLog, "强制全局挂载命名空间" to SettingKeys.settingUseGlobalNs)) {
            // These three switches start on true, so each click must store false.
            click(text)
            compose.waitUntil(10_000) { !stored(item) }
        }
        first.close()
        // Resetting the flag lets the new activity run its start-up again.
        MainActivity.appInitialized.value = false
        launch()
        waitFor("分区管理")
        card("分区管理").performClick()
        waitFor("当前设备vayu")
        Thread.sleep(2000)
        // No partition size text may show, because auto-load is now off and the list was never
        // read.
        assertTrue(compose.onAllNodesWithText("256.0 KiB", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aboutLinksOpenTheirPages() {
        open("关于本软件")
        click("https://mindows.cn/")
        // Robolectric records the started activity instead of opening it, so the intent can be
        // inspected.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://mindows.cn/", intent.dataString)
    }

    @Test
    fun theUpdateLogListsEveryEntry() {
        open("更新日志")
        // card scrolls the grid to each text and fails if the text is absent, so these calls check
        // the first, an inner and a later entry.
        card("1.0-rc1(91):")
        card("初始版本")
        card("1.1.5(115):")
    }

    @Test
    fun theTestCardToastsListsAndHints() {
        // The marker file proves that the listing really read the sdcard directory.
        File(device, "sdcard/marker.txt").createNewFile()
        open("test card")
        click("toast")
        waitFor("12342314123")
        click("ls /sdcard")
        compose.waitUntil(20_000) { stored(SettingKeys.stdoutLog).contains("marker.txt") }
        click("hint")
        waitFor("此提示可跳过")
        // The first hint can be closed. The second has no close button and must go away by itself.
        compose.onNodeWithText("关闭").performClick()
        waitFor("不可跳过")
        assertTrue(compose.onAllNodesWithText("关闭").fetchSemanticsNodes().isEmpty())
        compose.waitUntil(10_000) { compose.onAllNodesWithText("不可跳过").fetchSemanticsNodes().isEmpty() }
    }
}
