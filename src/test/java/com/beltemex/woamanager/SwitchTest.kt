/*
 * Drives the Windows and Linux switching cards against files in the device directory. A mounted
 * partition is a mounts line plus a folder, block images are read back as bytes, and a reboot
 * shows up as the reboots file. Each test opens a card, clicks or types, then waits for a file or
 * a stored setting. It finally compares bytes or the exact command text.
 */
package com.beltemex.woamanager

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.settings.SettingKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class SwitchTest : AppTest() {
    /**
     * Appends a line mapping the block image to /data/mounted/name and creates that folder under
     * the device directory. The folder is returned as the place where pushed files land.
     */
    private fun mounted(name: String): File {
        File(device, "mounts").appendText("$device/block/$name /data/mounted/$name\n")
        return File(device, "data/mounted/$name").apply { mkdirs() }
    }

    private fun image(name: String) = File(device, "block/$name").readBytes()

    /**
     * Polls for up to 20 seconds, because the copies and reboots finish after the click returns.
     */
    private fun waitForFile(file: File) = compose.waitUntil(20_000) { file.exists() }

    @Test
    fun theWindowsToolIsPushedWithTheBootImage() {
        val win = mounted("win")
        open("推送切换工具")
        waitFor("win 256.0 KiB")
        click("一键推送")
        val boot = File(win, "Mindows一键切换/boot.img")
        // Waits for the full 65536 bytes as well as existence, since the file can exist before the
        // copy completes.
        compose.waitUntil(20_000) { boot.exists() && boot.length() == 65536L }
        assertTrue(File(win, "Mindows一键切换/说明.txt").exists())
        assertArrayEquals(image("boot_a"), boot.readBytes())
    }

    @Test
    fun theWindowsToolNeedsAMountedPartition() {
        open("推送切换工具")
        click("一键推送")
        waitFor("请先选择boot和已挂载的分区")
    }

    @Test
    fun switchingToWindowsWritesTheUefiImageAndReboots() {
        open("切换windows")
        click("切换到windows")
        waitFor("未找到uefi文件")
        File(device, "sdcard/uefi.img").writeText("UEFI image")
        click("切换到windows")
        waitForFile(File(device, "reboots"))
        // ISO_8859_1 maps each byte to one char, so the first 10 chars are the first 10 bytes, the
        // length of "UEFI image".
        assertEquals("UEFI image", String(image("boot_a"), Charsets.ISO_8859_1).substring(0, 10))
        // The block image keeps its 65536 bytes, so writing the shorter file did not shrink it.
        assertEquals(65536, image("boot_a").size)
    }

    @Test
    fun theWindowsTileCommandsFollowStart4g() {
        open("切换windows")
        type("uefi路径", "/sdcard/win.img")
        save("uefi路径")
        compose.waitUntil(10_000) { stored(SettingKeys.dataUefiPath) == "/sdcard/win.img" }
        click("保存到磁贴/微件")
        compose.waitUntil(10_000) { stored(SettingKeys.dataTileCommandWindows).isNotEmpty() }
        // The stored commands end each line with a space before the newline. The dd target is
        // boot_a in the device's block folder.
        assertEquals("dd if=/sdcard/win.img of=$device/block/boot_a \nreboot\n", stored(SettingKeys.dataTileCommandWindows))
        click("尝试start_4g")
        compose.waitUntil(10_000) { stored(SettingKeys.settingStart4G) }
        click("保存到磁贴/微件")
        // Once start_4g is on, saving needs a mounted Windows partition, and none is mounted in
        // this test.
        waitFor("目标分区未挂载")
    }

    @Test
    fun withStart4gTheWindowsTileCommandsCopyTheModemFirst() {
        mounted("win")
        runBlocking { SettingKeys.settingStart4G.setValue(context, true) }
        open("切换windows")
        click("保存到磁贴/微件")
        compose.waitUntil(10_000) { stored(SettingKeys.dataTileCommandWindows).startsWith("path=") }
        val lines = stored(SettingKeys.dataTileCommandWindows).lines()
        // With start_4g the first three lines locate the driver store folder on the mounted win
        // partition and copy modemst1 and modemst2. The dd and reboot lines follow, and the
        // trailing newline leaves an empty last element.
        assertTrue(lines[0].startsWith("path=\$(find /data/mounted/win/Windows/System32/DriverStore/FileRepository "))
        assertTrue(lines[1].contains("modemst1") && lines[2].contains("modemst2"))
        assertEquals(listOf("dd if=/sdcard/uefi.img of=$device/block/boot_a ", "reboot", ""), lines.drop(3))
    }

    @Test
    fun theLinuxToolIsPushedWithBootDtboScriptAndDesktopEntry() {
        val linux = mounted("linux")
        File(linux, "home/alice/Desktop").mkdirs()
        open("推送linux切换工具")
        waitFor("linux 256.0 KiB")
        click("一键推送")
        val desktop = File(linux, "home/alice/Desktop/android.desktop")
        waitForFile(desktop)
        assertTrue(desktop.readText().contains("/WoaManager/android.sh"))
        val tool = File(linux, "WoaManager")
        assertArrayEquals(image("boot_a"), File(tool, "boot.img").readBytes())
        assertArrayEquals(image("dtbo_a"), File(tool, "dtbo.img").readBytes())
        // The script's dd targets use this path with any /block removed, followed by the partition
        // name.
        val linuxDevice = device.path.replace("/block", "")
        assertEquals(listOf("DIR=\$(dirname \"\$(realpath \"\$0\")\")", "dd if=\$DIR/dtbo.img of=$linuxDevice/dtbo_a",
            "dd if=\$DIR/boot.img of=$linuxDevice/boot_a", "reboot"), File(tool, "android.sh").readLines())
    }

    @Test
    fun theLinuxToolNeedsAMountedLinuxPartition() {
        open("推送linux切换工具")
        click("一键推送")
        // A refusal leaves no file to wait for, so the test sleeps and then checks that no
        // WoaManager folder was made.
        Thread.sleep(2000)
        assertTrue(!File(device, "data/mounted/linux/WoaManager").exists())
    }

    @Test
    fun switchingToLinuxFlashesBootWipesDtboAndReboots() {
        File(device, "sdcard/boot_linux.img").writeText("linux boot")
        open("切换到linux")
        click("保存到磁贴/微件")
        compose.waitUntil(10_000) { stored(SettingKeys.dataTileCommandLinux).isNotEmpty() }
        // Switching to Linux writes the boot image, fills dtbo_a from /dev/zero, then reboots.
        assertEquals("dd if=/sdcard/boot_linux.img of=$device/block/boot_a \ndd if=/dev/zero of=$device/block/dtbo_a \nreboot\n",
            stored(SettingKeys.dataTileCommandLinux))
        click("一键切换")
        waitForFile(File(device, "reboots"))
        assertEquals("linux boot", String(image("boot_a"), Charsets.ISO_8859_1).substring(0, 10))
        assertTrue(image("dtbo_a").all { it == 0.toByte() })
    }

    @Test
    fun aBadLinuxBootPathIsRefused() {
        open("切换到linux")
        // A path without a leading slash is stored as typed. It is refused only when the switch is
        // clicked.
        type("linux boot路径", "boot.img")
        save("linux boot路径")
        compose.waitUntil(10_000) { stored(SettingKeys.dataLinuxBootPath) == "boot.img" }
        click("一键切换")
        waitFor("路径不正确")
    }
}
