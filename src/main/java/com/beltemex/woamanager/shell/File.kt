/*
 * Copies bundled assets onto the device filesystem and polls a file's size through a shell.
 * pushFile and confirmFile both open an asset from the context and hand the stream to copyFile.
 * confirmFile does this only when ifFileExists reports the destination missing, and it picks the
 * asset by the path's last segment. fileSizeJob keeps running on the IO dispatcher until its job
 * or scope is cancelled.
 */
package com.beltemex.woamanager.shell

import android.content.Context
import app.shell.fileSize
import app.path.FilePath
import app.path.filesPath
import app.path.getAssets
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun confirmFile(path: FilePath, ctx: Context) {
    if (!ifFileExists(path)) {
        val pathStr = path.path
        // create the parent directory first, if there is one
        val parentStr = pathStr.substringBeforeLast('/')
        // "/data/x/tool" gives parent "/data/x", which mkdirs creates along with any missing
        // ancestors. "/tool" gives an empty string, so no directory is made.
        val parent = if (parentStr == "") null else FilePath(parentStr)
        parent?.let { File(it.path).mkdirs() }
        copyFile(
            ctx.getAssets(pathStr.substringAfterLast('/')),
            pathStr
        )
    }
}

// periodically reads the file size through the shell and reports it
fun fileSizeJob(
    scope: CoroutineScope,
    delayOnStart: Long,
    delayOnCalc: Long,
    filePath: FilePath,
    process: ShellProcess,
    onReport: (value: Long) -> Unit,
): Job = scope.launch(Dispatchers.IO) {
    delay(delayOnStart)
    if (!isActive) return@launch

    // Shell output that does not parse as a Long is dropped, so onReport only ever receives parsed
    // sizes.
    suspend fun check() = process.execute(
        fileSize(filePath)
    ).toLongOrNull()?.let(onReport)

    check()
    // The loop never breaks on its own; it ends only through the isActive check after each delay,
    // or when delay throws on cancellation.
    while (true) {
        delay(delayOnCalc)
        if (!isActive) return@launch
        check()
    }
}

fun ifFileExists(path: FilePath): Boolean {
    try {
        val file = File(path.path)
        return file.exists()
    } catch (_: Exception) {
        return false
    }
}

fun copyFile(
    inputStream: InputStream,
    destinationPath: String,
) {
    val outputFile = File(destinationPath)
    try {
        // Closing the outer use closes the asset stream even if opening the output file fails.
        inputStream.use {
            FileOutputStream(outputFile).use { outputStream ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                outputStream.flush()
            }
        }
    } catch (e: IOException) {
        // An IOException is logged and swallowed; both streams are closed on the way out, and the
        // destination may be partial.
        e.printStackTrace()
    }
}

fun pushFile(filename: String, ctx: Context) {
    val inputStream = ctx.getAssets(filename)
    val destinationPath = filesPath(ctx).resolve(filename).path
    copyFile(inputStream, destinationPath)
}
