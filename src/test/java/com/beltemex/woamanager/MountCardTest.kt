/*
 * Tests of the mount, module and repair cards. They check the stored mount entries, the mounts
 * file and mount directories under the device directory, and the shell input log that shows how
 * the mount tool was started. Entries are added through the partition picker and the path field,
 * whose default target is /data/mounted/ followed by the partition name.
 */
package com.beltemex.woamanager

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import android.app.Application
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.Test
import java.io.File

class MountCardTest : AppTest() {
    /**
     * The label of the mount path field, used to type into it and to press its save button.
     */
    private val path = "挂载的位置，不含空格"

    /**
     * Saves an entry for win at its default path and waits for it to show as not mounted.
     */
    private fun addWindowsEntry() {
        open("挂载分区")
        pick("点击选择分区", "win ntfs")
        save(path)
        waitFor("未挂载")
    }

    @Test
    fun anEntryMountsUnmountsAndIsDeleted() {
        addWindowsEntry()
        // The stored entry is one line holding source, target, format and name.
        assertEquals("${device}/block/win /data/mounted/win ntfs win", stored(SettingKeys.dataMountInfo))
        pick("→ /data/mounted/win", "挂载")
        waitFor("已挂载")
        // The mounts file lists the source and target of each mount.
        assertEquals("${device}/block/win /data/mounted/win", File(device, "mounts").readText().trim())
        // Mounting must also create the target directory.
        assertTrue(File(device, "data/mounted/win").isDirectory)
        pick("→ /data/mounted/win", "卸载")
        waitFor("未挂载")
        assertEquals("", File(device, "mounts").readText().trim())
        // Deleting the entry removes it from the list and empties the stored entries.
        pick("→ /data/mounted/win", "删除")
        gone("→ /data/mounted/win")
        assertEquals("", stored(SettingKeys.dataMountInfo))
    }

    @Test
    fun aMountedEntryOpensInAnotherAppAndTheToolRunsInTheGlobalNamespaceOnlyWhenSet() {
        addWindowsEntry()
        pick("→ /data/mounted/win", "挂载")
        waitFor("已挂载")
        // With the default setting, the tool runs through nsenter in PID 1's mount namespace.
        assertTrue(stored(SettingKeys.stdinLog).contains("nsenter --mount=/proc/1/ns/mnt -- ${context.filesDir}/tool/mount.ntfs"))
        pick("→ /data/mounted/win", "在其他应用中打开")
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared URI maps the mount target under the file provider's root path.
        assertEquals("content://com.beltemex.woamanager.fileprovider/root/data/mounted/win", send.dataString)
        click("强制全局挂载命名空间")
        // This waits until the setting is turned off, then clears the log so that only the next
        // mount's commands are checked.
        compose.waitUntil(10_000) { !stored(SettingKeys.settingUseGlobalNs) }
        runBlocking { SettingKeys.stdinLog.setValue(context, "") }
        pick("→ /data/mounted/win", "卸载")
        waitFor("未挂载")
        pick("→ /data/mounted/win", "挂载")
        waitFor("已挂载")
        // The tool now starts its own line, with no nsenter before it.
        assertTrue(stored(SettingKeys.stdinLog).contains("\n${context.filesDir}/tool/mount.ntfs "))
        assertFalse(stored(SettingKeys.stdinLog).contains("nsenter"))
    }

    @Test
    fun aBadEntryIsRefusedWithItsReason() {
        open("挂载分区")
        // An entry with no partition chosen is refused before its path is checked.
        save(path)
        waitFor("未选择分区")
        pick("点击选择分区", "linux ext4")
        // A path with a space is refused.
        type(path, "/data/my linux")
        save(path)
        waitFor("路径含空格")
        // A path without a leading slash is refused.
        type(path, "data/linux")
        save(path)
        waitFor("路径不正确")
        // None of the refused entries was stored.
        assertEquals("", stored(SettingKeys.dataMountInfo))
    }

    @Test
    fun theModuleMountsEachEntryAtBoot() {
        addWindowsEntry()
        // the picker now shows the last choice
        choose(compose.onNodeWithText("win ${device}/block/win"), "linux ext4")
        save(path)
        waitFor("→ /data/mounted/linux")
        click("生成模块")
        val module = File(device, "data/adb/modules/mount_partition")
        compose.waitUntil(20_000) { File(module, "service.sh").let { it.exists() && it.readLines().size > 6 } }
        assertTrue(File(module, "module.prop").readText().contains("id=mount_partition"))
        // at boot Magisk runs service.sh as root, which mounts each entry with the module's own tools
        val boot = ProcessBuilder("su").start()
        boot.outputStream.bufferedWriter().use { it.write("sh /data/adb/modules/mount_partition/service.sh\n") }
        assertEquals(0, boot.waitFor())
        assertEquals(setOf("${device}/block/win /data/mounted/win", "${device}/block/linux /data/mounted/linux"),
            File(device, "mounts").readLines().toSet())
    }

    @Test
    fun repairRunsTheFixerOnAnUnmountedPartitionOnly() {
        // Linux is marked as mounted before the card opens, so its repair must be refused.
        File(device, "mounts").writeText("${device}/block/linux /data/mounted/linux\n")
        open("修复分区")
        // Repairing with no partition chosen is refused with a prompt.
        click("修复")
        waitFor("请选择分区")
        pick("点击选择分区", "win ntfs")
        click("修复")
        waitFor("ntfsfix: ${device}/block/win: clean")
        // The picker now shows win with its size, so it is opened by that title.
        pick("win 256.0 KiB", "linux ext4")
        click("修复")
        waitFor("该分区已挂载。请先卸载分区")
    }
}
