/*
 * Checks the quick-settings tiles and home-screen widgets. Each reads the stored Windows or Linux
 * command and runs it, and the effects appear in boot_a and in the reboots file. Widgets are
 * created through Robolectric's AppWidgetManager shadow. A click must broadcast the widget's
 * action to its own provider, whose onReceive then runs the command.
 */
package com.beltemex.woamanager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.service.quicksettings.Tile
import app.settings.SettingKeys
import com.beltemex.woamanager.tileAndWidget.LinuxTileService
import com.beltemex.woamanager.tileAndWidget.LinuxWidgetProvider
import com.beltemex.woamanager.tileAndWidget.WindowsTileService
import com.beltemex.woamanager.tileAndWidget.WindowsWidgetProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class TileAndWidgetTest : AppTest() {
    /**
     * A getter, so the path is built from device each time it is read.
     */
    private val reboots get() = File(device, "reboots")

    /**
     * ISO_8859_1 maps bytes one to one, so the prefix check works on binary image contents.
     */
    private fun bootStartsWith(text: String) =
        String(File(device, "block/boot_a").readBytes(), Charsets.ISO_8859_1).startsWith(text)

    @Test
    fun theWindowsTileIsInactiveAndRunsTheStoredCommands() {
        File(device, "sdcard/uefi.img").writeText("UEFI image")
        runBlocking {
            SettingKeys.dataTileCommandWindows.setValue(context, "dd if=/sdcard/uefi.img of=$device/block/boot_a \nreboot\n")
        }
        val tile = Robolectric.setupService(WindowsTileService::class.java)
        tile.onTileAdded()
        // After being added, the Windows tile reports the inactive state before any click.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        tile.onClick()
        // The command runs asynchronously, so this polls until both the reboot and the new boot
        // bytes appear.
        poll { reboots.exists() && bootStartsWith("UEFI image") }
    }

    @Test
    fun theLinuxTileRunsTheStoredCommands() {
        File(device, "sdcard/boot_linux.img").writeText("linux boot")
        runBlocking {
            SettingKeys.dataTileCommandLinux.setValue(context, "dd if=/sdcard/boot_linux.img of=$device/block/boot_a \nreboot\n")
        }
        Robolectric.setupService(LinuxTileService::class.java).onClick()
        poll { reboots.exists() && bootStartsWith("linux boot") }
    }

    @Test
    fun aWidgetClickBroadcastsItsActionAndRunsTheStoredCommands() {
        runBlocking { SettingKeys.dataTileCommandWindows.setValue(context, "reboot windows\n") }
        runBlocking { SettingKeys.dataTileCommandLinux.setValue(context, "reboot linux\n") }
        val manager = AppWidgetManager.getInstance(context)
        for ((provider, action) in listOf(WindowsWidgetProvider() to R.string.widget_windows_action,
                LinuxWidgetProvider() to R.string.widget_linux_action)) {
            // Both providers get the Windows layout here, since the test only needs its widget
            // view to click.
            val id = shadowOf(manager).createWidget(provider.javaClass, R.layout.widget_entry_windows)
            provider.onUpdate(context, manager, intArrayOf(id))
            val view = shadowOf(manager).getViewFor(id).findViewById<android.view.View>(R.id.widget)
            view.performClick()
            val broadcast = shadowOf(context as android.app.Application).broadcastIntents.last()
            assertEquals(context.getString(action), broadcast.action)
            assertEquals(ComponentName(context, provider.javaClass), broadcast.component)
            // The recorded broadcast is passed straight to the provider, so it handles its own
            // action.
            provider.onReceive(context, broadcast)
        }
        // Each command writes one reboot line to the file. The lines are compared as a set because
        // the two runs need not finish in order.
        poll { reboots.exists() && reboots.readLines().toSet() == setOf("reboot windows", "reboot linux") }
        // a broadcast with another action runs nothing
        WindowsWidgetProvider().onReceive(context, Intent("other"))
        Thread.sleep(1000)
        // After the pause the file still holds two lines, so the unknown action ran nothing.
        assertTrue(reboots.readLines().size == 2)
    }
}
