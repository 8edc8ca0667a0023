package com.beltemex.woamanager

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.io.File

class MagiskBootTest : AppTest() {
    @Before
    fun magiskBootVariant() {
        AppConfig.appType = AppType.MAGISKBOOT
    }

    private fun boot() = String(File(device, "block/boot_a").readBytes(), Charsets.ISO_8859_1)

    private val temp get() = File(context.filesDir, "temp")

    // waits while the main clock is advanced by hand, a frame at a time
    private fun advanceUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(20)
        }
    }

    @Test
    fun theVariantsCardsShowAndSlotsAreReadThroughBootctl() {
        File(device, "active_slot").writeText("1\n")
        open("bootctl工具")
        waitFor("槽位数：2，当前：1，槽位名称_b")
        card("magiskboot工具")
        card("更新日志").performClick()
        card("magiskboot-1.1-beta3")
        assertTrue(compose.onAllNodesWithText("挂载分区").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun unreadableSlotsAreToldAndTheOldValuesKept() {
        File(device, "slots").delete()
        File(device, "active_slot").delete()
        launch()
        waitFor("槽位数量读取失败")
        waitFor("活动槽位读取失败")
        card("bootctl工具").performClick()
        waitFor("槽位数：0，当前：0")
    }

    @Test
    fun bootctlSwitchesToTheChosenSlotAndReboots() {
        open("bootctl工具")
        click("切换")
        waitFor("请选择槽位")
        pick("点击选择槽位", "槽位1（_b）")
        click("切换")
        compose.waitUntil(10_000) { File(device, "active_slot").readText().trim() == "1" }
        assertFalse(File(device, "reboots").exists())
        click("切换并重启")
        compose.waitUntil(10_000) { File(device, "reboots").exists() }
    }

    @Test
    fun anEditedHeaderIsRepackedAndFlashed() {
        open("magiskboot工具")
        waitFor("boot_a 64.0 KiB")
        // the edit dialog's text field animates without end, so frames advance only when asked
        compose.mainClock.autoAdvance = false
        click("编辑header")
        advanceUntil { compose.onAllNodesWithText("cmdline=console=ttyMSM0", substring = true).fetchSemanticsNodes().isNotEmpty() }
        field("编辑header").performTextReplacement("name=boot_a\ncmdline=console=ttyMSM1 quiet")
        click("保存并刷入")
        advanceUntil { boot().startsWith("ANDROID!\nname=boot_a\ncmdline=console=ttyMSM1 quiet\n\u0000") }
        assertEquals(65536, boot().length)
        advanceUntil { !temp.exists() }
    }

    @Test
    fun cancellingLeavesBootAsItWas() {
        val before = boot()
        open("magiskboot工具")
        click("编辑header")
        waitFor("cmdline=console=ttyMSM0")
        click("取消")
        compose.waitUntil(10_000) { !temp.exists() }
        assertEquals(before, boot())
    }

    @Test
    fun aBootWithoutHeaderOrNoBootIsTold() {
        File(device, "block/boot_a").writeBytes(ByteArray(65536))
        open("magiskboot工具")
        click("编辑header")
        waitFor("解包boot失败，未找到输出的header")
    }

    @Test
    fun noBootPartitionIsTold() {
        File(device, "partitions").writeText(File(device, "partitions").readLines().filter { !it.startsWith("boot") }.joinToString("\n", postfix = "\n"))
        open("magiskboot工具")
        click("编辑header")
        waitFor("未选择boot")
    }
}
