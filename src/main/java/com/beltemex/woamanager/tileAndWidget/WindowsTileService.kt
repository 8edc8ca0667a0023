/*
 * Runs the newline-separated shell commands stored in the dataTileCommandWindows setting whenever
 * the quick settings tile is tapped. Each tap starts a coroutine on the IO dispatcher. It reads
 * the setting, opens one ShellProcess tied to that coroutine, executes the lines in order and then
 * calls exit. exit is reached even if a command throws or onDestroy cancels the scope.
 */
package com.beltemex.woamanager.tileAndWidget

import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import androidx.annotation.RequiresApi
import app.shell.ShellCommand
import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.settings.SettingKeys.dataTileCommandWindows

@RequiresApi(Build.VERSION_CODES.N)
class WindowsTileService : TileService() {
    /**
     * With SupervisorJob, a run that fails leaves the scope usable for the next tap.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    override fun onClick() {
        super.onClick()
        scope.launch {
            val dataTileCommandWindowsString =
                dataTileCommandWindows.getValue(applicationContext)
            val shellRunner = ShellProcess(applicationContext, this)
            try {
                dataTileCommandWindowsString.split('\n').forEach {
                    shellRunner.execute(ShellCommand(it))
                }
            } finally {
                // the shell ends also when a command throws or the service is destroyed
                withContext(NonCancellable) { shellRunner.exit() }
            }
        }
    }

    override fun onTileAdded() {
        super.onTileAdded()
        // Tile changes only show after updateTile, so the new tile starts out drawn as inactive.
        qsTile.state = Tile.STATE_INACTIVE
        qsTile.updateTile()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }


}
