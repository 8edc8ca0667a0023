/*
 * Flashes a UEFI image onto the boot partition and reboots, either at once through a shell session
 * or by saving the same script to a setting for a tile or widget. Compose state holds the UEFI
 * path and the start4g flag, and initAction keeps both in sync with stored settings. Both actions
 * take the boot device and Windows mount point from BlockStore. When start4g is on, they first
 * find a driver folder on the mounted Windows partition and copy modemst1 and modemst2 into it,
 * then run dd and reboot.
 */
package com.beltemex.woamanager.cards.switchWindowsCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.path.FilePath
import app.path.uefiDefaultPath
import app.settings.SettingKeys
import app.shell.ShellCommand
import app.shell.dd
import app.shell.fileExists
import app.shell.reboot
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.store.BlockStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SwitchWindowsCardViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    val blockStore: BlockStore by instance()

    val autoPathEnabled = mutableStateOf(true)
    val tipFolded = mutableStateOf(true)
    val start4g = mutableStateOf(false)
    /**
     * Starts at the default path and is replaced by the stored value once initAction's observer
     * delivers it.
     */
    val uefiPath = mutableStateOf(uefiDefaultPath().path)

    /**
     * The escaped $path stays a shell variable rather than a Kotlin template; it is set by the
     * preceding find line, so these copies only work after that line in the same shell, and they
     * do nothing if find matched no folder.
     */
    val extractModemst1Command =
        ShellCommand("[ -n \"\$path\" ] && dd if=/dev/block/by-name/modemst1 of=\$path/bootmodem_fs1")
    val extractModemst2Command =
        ShellCommand("[ -n \"\$path\" ] && dd if=/dev/block/by-name/modemst2 of=\$path/bootmodem_fs2")
    override val title: String
        get() = "switch_windows"

    override val subtitle: String
        get() = "\"保存路径\"可以记录输入的uefi路径。\n如果你不知道start4g是什么，请不要开启。"

    override val items: List<ActionItem>
        get() = listOf(
            ActionItem("保存到磁贴/微件") {
                // Both actions run on the IO dispatcher because they read settings and touch the
                // shell.
                viewModelScope.launch(Dispatchers.IO) {
                    saveInfoToTile(it)
                }
            },
            ActionItem("切换到windows") {
                viewModelScope.launch(Dispatchers.IO) {
                    switchSystem(it)
                }
            }
        )

    override val description: String
        get() = "切换windows"
    override val cardContent: suspend (context: Context, scope: CoroutineScope) -> Unit
        get() = initAction

    /**
     * Each observer runs in the caller's scope and keeps updating state until that scope is
     * cancelled.
     */
    private val initAction: suspend (context: Context, scope: CoroutineScope) -> Unit = { context, scope ->
        scope.launch {
            SettingKeys.dataUefiPath.observeValue(context) {
                uefiPath.value = it
            }
        }
        scope.launch {
            SettingKeys.settingStart4G.observeValue(context) {
                start4g.value = it
            }
        }
    }

    private suspend fun saveInfoToTile(context: Context) {
        // A path string FilePath rejects becomes null, which leads to the path error toast below.
        val uefi = try {
            FilePath(uefiPath.value)
        } catch (e: Exception) {
            null
        }
        val bootDevice = blockStore.bootItem.value?.getDevice()
        val mountPoint = blockStore.winItem.value?.mountPoint
        if (uefi == null || bootDevice == null) {
            toast("路径不正确")
        } else {
            // The script is built in order: find, modemst1 copy, modemst2 copy, dd, reboot, one
            // command per line.
            var commands = ""
            // Read fresh from settings rather than from the start4g state field, so the saved
            // script matches the stored setting.
            val start4g = SettingKeys.settingStart4G.getValue(context)
            if (start4g) {
                // A mount point is needed only for the 4G steps, so a missing Windows mount is
                // fine when start4g is off.
                if (mountPoint == null) {
                    toast("目标分区未挂载")
                    return
                }
                val findCommand =
                    "path=\$(find ${mountPoint}/Windows/System32/DriverStore/FileRepository -name \"qcremotefs8150.inf_arm64_*\" | head -n 1)"
                val lines = mutableListOf<String>()
                lines.add(findCommand)
                lines.addAll(extractModemst1Command.lines)
                lines.addAll(extractModemst2Command.lines)
                lines.forEach {
                    commands += "$it\n"
                }
            }
            dd(uefi, bootDevice).forEachLine {
                commands += "$it\n"
            }
            reboot().forEachLine {
                commands += "$it\n"
            }
            // Only stores the script; nothing is executed here.
            SettingKeys.dataTileCommandWindows.setValue(context, commands)
            toast("已保存")
        }
    }

    private fun switchSystem(context: Context) {
        // Validation runs on the calling coroutine, and the shell work is launched as a separate
        // coroutine.
        val uefiFile = try {
            FilePath(uefiPath.value)
        } catch (e: Exception) {
            null
        }
        val bootDevice = blockStore.bootItem.value?.getDevice()
        val mountPoint = blockStore.winItem.value?.mountPoint
        if (uefiFile == null || bootDevice == null) {
            toast("路径不正确")
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            //执行
            val start4g = SettingKeys.settingStart4G.getValue(context)
            val shell = ShellProcess(context, this)
            // The command output goes through toBoolean, so any output other than "true"
            // (case-insensitive) counts as a missing file.
            val fileExists = shell.execute(fileExists(uefiFile)).toBoolean()
            if (!fileExists) {
                toast("未找到uefi文件:$uefiFile")
            } else {
                withLoadingDialog("正在切换系统") {
                    startSystem(start4g, mountPoint, shell, uefiFile, bootDevice)
                }
            }
            // Reached after either branch, so the shell is closed whether or not flashing ran.
            shell.exit()
        }
    }

    private suspend fun startSystem(
        start4g: Boolean,
        mountPoint: String?,
        shell: ShellProcess,
        uefiFile: FilePath,
        bootDevice: FilePath
    ) {
        // If start4g is on and nothing is mounted, it returns before flashing, so no UEFI is
        // written and no reboot happens.
        if (start4g && mountPoint == null) {
            toast("目标分区未挂载")
            return
        } else if (start4g && mountPoint != null) {
            withLoadingDialog("正在启动4g") {
                withLoadingDialog("正在读取路径") {
                    // Runs in the same shell as the copies that follow, so the $path it assigns is
                    // still set for them.
                    shell.execute(
                        ShellCommand("path=\$(find ${mountPoint}/Windows/System32/DriverStore/FileRepository -name \"qcremotefs8150.inf_arm64_*\" | head -n 1)")
                    )
                }
                withLoadingDialog("正在提取modemst1") {
                    shell.execute(extractModemst1Command)
                }
                withLoadingDialog("正在提取modemst2") {
                    shell.execute(extractModemst2Command)
                }
            }
        }
        // The UEFI is flashed before the reboot so that the reboot boots the new image.
        withLoadingDialog("正在刷入uefi") {
            shell.execute(dd(uefiFile, bootDevice))
        }
        withLoadingDialog("正在重启") {
            shell.execute(reboot())
        }
    }
}
