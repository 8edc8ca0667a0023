/*
 * Builds the fixed paths the app uses: its private files, temp and tool folders, the module folder
 * under /data/adb/modules, mount points, and default image files on /sdcard. Every helper returns
 * a FilePath, so each resolve call runs the FilePath checks and throws if the result is malformed.
 */
@file:JvmName("PathsKt")

package app.path

import android.content.Context

fun filesPath(ctx: Context) = FilePath(ctx.applicationContext.filesDir.absolutePath)
fun tempPath(ctx: Context) = filesPath(ctx).resolve("temp")

fun toolPath(ctx: Context) = filesPath(ctx).resolve("tool")

fun modulesPath() = FilePath("/data/adb/modules")
fun mountModulePath() = modulesPath().resolve("mount_partition")

fun mountServiceShPath() = mountModulePath().resolve("service.sh")

/**
 * A blockName that contains "//" or ends in "/" makes the FilePath constructor throw.
 */
fun mountDefaultPath(blockName: String) = FilePath("/data/mounted/$blockName")

fun backUpDefaultPath(blockName: String) = storagePath().resolve("$blockName.img")

fun linuxBootDefaultPath() = storagePath().resolve("boot_linux.img")

fun uefiDefaultPath() = storagePath().resolve("uefi.img")

fun storagePath() = FilePath("/sdcard")

fun devZeroPath() = FilePath("/dev/zero")

val mountModuleFileName = "mount_partition.zip"

val mindowsFolderName = "Mindows一键切换"

val mindowsToolFileName = "mindows_tool.zip"

val linuxToolFolderName = "WoaManager"

val linuxDesktopFileName = "android.desktop"

// removes every "/block" from the path, e.g. /dev/block/sda1 becomes /dev/sda1
fun FilePath.blockInLinuxPath() = FilePath(toString().replace("/block",""))
