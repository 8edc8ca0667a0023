/*
 * Tests of the boot-image variant: its card list, slot reads and switching through the slot tool,
 * and editing the boot header. The header tests read the boot_a block file directly. The edit
 * dialog is found in customDialogs and driven through its state and buttons.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.MutableState
import com.beltemex.woamanager.composable.dialog.DialogCard
import com.beltemex.woamanager.composable.dialog.customDialogs
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class MagiskBootTest : AppTest() {
    /**
     * AppTest applies this before each test, so the app launches with this variant's cards.
     */
    override val variant: AppType? = AppType.MAGISKBOOT

    /**
     * ISO-8859-1 maps each byte to one char, so a length equals the byte count and binary bytes
     * survive comparison.
     */
    private fun boot() = String(File(device, "block/boot_a").readBytes(), Charsets.ISO_8859_1)

    /**
     * The working directory used by the header edit, which must be gone once any path through the
     * dialog ends.
     */
    private val temp get() = File(context.filesDir, "temp")

    @Test
    fun theVariantsCardsShowAndSlotsAreReadThroughBootctl() {
        // Active slot 1 must show as the current slot, with the suffix _b.
        File(device, "active_slot").writeText("1\n")
        open("bootctl工具")
        waitFor("槽位数：2，当前：1，槽位名称_b")
        card("magiskboot工具")
        card("更新日志").performClick()
        card("magiskboot-1.1-beta3")
        // The mount card exists only in the hardware variant.
        assertTrue(compose.onAllNodesWithText("挂载分区").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun unreadableSlotsKeepTheOldValues() {
        // With both files gone, both reads fail and the count and current slot stay at 0.
        File(device, "slots").delete()
        File(device, "active_slot").delete()
        open("bootctl工具")
        waitFor("槽位数：0，当前：0")
        // both failures were told by a toast; what they were is in the shell's error log
        assertTrue(stored(SettingKeys.stderrLog).contains("bootctl: no slots"))
    }

    @Test
    fun bootctlSwitchesToTheChosenSlotAndReboots() {
        open("bootctl工具")
        // Switching without a chosen slot is refused with a prompt.
        click("切换")
        waitFor("请选择槽位")
        pick("点击选择槽位", "槽位1（_b）")
        click("切换")
        compose.waitUntil(10_000) { File(device, "active_slot").readText().trim() == "1" }
        // The plain switch must not reboot, and only the second button does.
        assertFalse(File(device, "reboots").exists())
        click("切换并重启")
        compose.waitUntil(10_000) { File(device, "reboots").exists() }
    }

    // Under Robolectric the edit dialog's multi-line text field lays itself out without end, so
    // once it shows, the dialog is driven through its own state and buttons rather than by touch.
    private fun editDialog(): DialogCard {
        open("magiskboot工具")
        click("编辑header")
        // poll is used instead of the compose waits, because the field's layout never settles.
        poll { customDialogs.any { it.title.value == "编辑header" } }
        return customDialogs.first { it.title.value == "编辑header" }
    }

    /**
     * Runs the button's handler directly, as a click would.
     */
    private fun DialogCard.button(text: String) = buttons.value.first { it.text == text }.onClick(context)

    // the text the dialog's field edits, held by its content lambda (behind Compose's wrapper)
    @Suppress("UNCHECKED_CAST")
    private val DialogCard.headerText: MutableState<String>
        get() {
            // Reads the first declared field whose name contains the given text, even if it is
            // private.
            fun Any.field(name: String) = javaClass.declaredFields.first { name in it.name }.apply { isAccessible = true }.get(this)
            // The cast holds only while the content lambda keeps this nesting of captured fields.
            return content.field("_block").field("arg\$1") as MutableState<String>
        }

    @Test
    fun anEditedHeaderIsRepackedAndFlashed() {
        val dialog = editDialog()
        // The header as unpacked from boot_a when the dialog opened.
        assertEquals("name=boot_a\ncmdline=console=ttyMSM0", dialog.headerText.value)
        dialog.headerText.value = "name=boot_a\ncmdline=console=ttyMSM1 quiet"
        dialog.button("保存并刷入")
        // The repacked image begins with the edited header followed by a NUL.
        poll { boot().startsWith("ANDROID!\nname=boot_a\ncmdline=console=ttyMSM1 quiet\n\u0000") }
        // Repacking must keep the image at 65536 bytes.
        assertEquals(65536, boot().length)
        poll { !temp.exists() }
    }

    @Test
    fun cancellingLeavesBootAsItWas() {
        val before = boot()
        // Cancelling must remove the work directory, leave boot_a unchanged and take the dialog
        // out of the queue.
        editDialog().button("取消")
        poll { !temp.exists() }
        assertEquals(before, boot())
        assertTrue(customDialogs.isEmpty())
    }

    @Test
    fun aBootWithoutHeaderOrNoBootIsTold() {
        // An image of zeros has no header to unpack.
        File(device, "block/boot_a").writeBytes(ByteArray(65536))
        open("magiskboot工具")
        click("编辑header")
        waitFor("解包boot失败，未找到输出的header")
    }

    @Test
    fun noBootPartitionIsTold() {
        // Drops every partition line that starts with boot and keeps a newline after each
        // remaining line.
        File(device, "partitions").writeText(File(device, "partitions").readLines().filter { !it.startsWith("boot") }.joinToString("\n", postfix = "\n"))
        open("magiskboot工具")
        click("编辑header")
        waitFor("未选择boot")
    }
}
