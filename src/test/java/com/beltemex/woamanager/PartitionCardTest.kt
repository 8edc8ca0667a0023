/*
 * Tests of the partition card: its filter modes and search word, which are stored in settings, the
 * folding list, reading the partitions again, and the defaults that follow the current slot. Each
 * test checks the list by the partition names present in the semantics tree.
 */
package com.beltemex.woamanager

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class PartitionCardTest : AppTest() {
    /**
     * The unmerged tree counts a name even when it sits inside a merged row node.
     */
    private fun listed(name: String) =
        compose.onAllNodesWithText(name, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theFilterModeIsStoredAndFiltersTheList() {
        open("分区管理")
        waitFor("256.0 KiB")
        // The default filter lists win but hides boot_a.
        assertTrue(listed("win") && !listed("boot_a"))
        pick("过滤模式", "安卓常用的分区")
        compose.waitUntil(10_000) { listed("boot_a") }
        assertTrue(listed("dtbo_b") && listed("misc") && !listed("win"))
        // The chosen mode is stored by its number, which is 3 for this entry.
        assertEquals(3, stored(SettingKeys.dataFilterMode))
    }

    @Test
    fun theSearchWordIsStoredAndAnEmptyWordListsNothing() {
        open("分区管理")
        pick("过滤模式", "按关键词搜索")
        type("搜索关键词", "user")
        // the field saves the word it has shown, so the save waits for the list that the word filters
        compose.waitUntil(10_000) { listed("userdata") && !listed("win") }
        save("搜索关键词")
        compose.waitUntil(10_000) { stored(SettingKeys.dataSearchWord) == "user" }
        type("搜索关键词", "")
        // An empty word lists no partition at all, rather than every partition.
        compose.waitUntil(10_000) { !listed("userdata") && !listed("linux") }
    }

    @Test
    fun tappingTheListUnfoldsAndFoldsIt() {
        open("分区管理")
        pick("过滤模式", "不过滤")
        waitFor("userdata")
        val last = compose.onNodeWithText("userdata", useUnmergedTree = true)
        // The list starts folded, so its last entry is off screen.
        last.assertIsNotDisplayed()
        val list = compose.onNode(hasClickAction() and hasText("userdata", substring = true))
        // One tap unfolds the list and a second tap folds it again.
        tap(list)
        last.performScrollTo().assertIsDisplayed()
        tap(list)
        last.assertIsNotDisplayed()
    }

    @Test
    fun readingAgainListsANewPartition() {
        open("分区管理")
        pick("过滤模式", "不过滤")
        waitFor("userdata")
        // The new partition needs both a block file and a line in partitions, and it appears only
        // after the list is read again.
        File(device, "block/esp").writeBytes(ByteArray(4096))
        File(device, "partitions").appendText("esp vfat\n")
        click("读取分区")
        compose.waitUntil(20_000) { listed("esp") }
    }

    @Test
    fun defaultsFollowTheCurrentSlot() {
        // The slot suffix _b must make the defaults pick the _b boot and dtbo partitions, shown
        // with their sizes.
        File(device, "props").writeText("ro.build.product=vayu\nro.boot.slot_suffix=_b\n")
        open("推送linux切换工具")
        waitFor("boot_b 64.0 KiB")
        waitFor("dtbo_b 16.0 KiB")
        waitFor("linux 256.0 KiB")
    }
}
