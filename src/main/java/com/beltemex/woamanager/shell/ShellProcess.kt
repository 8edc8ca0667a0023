package com.beltemex.woamanager.shell

import android.content.Context
import android.util.Log
import app.settings.SettingKeys.stderrLog
import app.settings.SettingKeys.stdinLog
import app.settings.SettingKeys.stdoutLog
import app.shell.ShellCommand
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Wraps one long-lived "sh" process; commands share its state, and each stream is read by its own
 * loop. The shell is started through su, so it runs as root.
 */
class ShellProcess(
    val ctx: Context,
    val scope: CoroutineScope
) {
    val context get() = ctx
    private val mutex = Mutex()
    private val process = Runtime.getRuntime().exec("su")
    private val stdin = DataOutputStream(process.outputStream)
    private val stdout = BufferedReader(InputStreamReader(process.inputStream))
    private val stderr = BufferedReader(InputStreamReader(process.errorStream))

    /**
     * Command output must never contain this string, or the readers would split a result early.
     */
    private val marker = "mark: "
    /**
     * Each stream buffers up to five finished results, so a command can complete before execute
     * starts waiting for it.
     * A result numbered -1 tells that the shell has ended.
     */
    private val outputFlow = MutableSharedFlow<Pair<Int, String?>>(5)
    private val errorFlow = MutableSharedFlow<Pair<Int, String?>>(5)
    private var number = 0

    init {
        val onExit: () -> Unit = {}
        scope.launch {
            withContext(Dispatchers.IO) { process.waitFor() }
            onExit()
        }
    }

    fun executeNoReturn(command: String) {
        var log = ""
        // Each line of a multi-line command is written and flushed separately.
        command.reader().forEachLine {
            val line = it + "\n"
            write(line)
            log += line
        }
        // write stdin log
        scope.launch {
            writeLog(stdinLog, log)
        }
    }

    suspend fun execute(command: ShellCommand, onError: (String?) -> Unit = { it?.toast() }): String {
        var cmdInput = ""

        command.forEachLine { line ->
            cmdInput += "$line\n"
        }
        Log.d("shell input", cmdInput)
        return execute(cmdInput.removeSuffix("\n"), onError).orEmpty()
    }

    suspend fun execute(command: String, onError: (String?) -> Unit = { it?.toast() }): String? = coroutineScope {
        // The id is read before the echoes are written, so the wait below matches the marker sent
        // with this command.
        // Ids only rise, so an older result still buffered in a flow never matches a newer wait.
        val index = synchronized(this@ShellProcess) { number++ }
        // Both waits subscribe before the command is written, so neither stream's result can be
        // emitted unseen while the other is awaited; both must arrive before this returns.
        val output = async(start = CoroutineStart.UNDISPATCHED) { outputFlow.first { it.first == index || it.first < 0 } }
        val error = async(start = CoroutineStart.UNDISPATCHED) { errorFlow.first { it.first == index || it.first < 0 } }
        // the marker closes the command's output on both streams
        // The lines are written under one lock, so commands sent at once from several threads do
        // not mix their lines.
        synchronized(this@ShellProcess) {
            executeNoReturn("$command\necho $marker$index\necho $marker$index >&2")
        }
        if (output.await().first < 0) throw IOException("shell ended")
        onError(error.await().second)
        output.await().second
    }

    @Synchronized
    fun write(text: String) {
        stdin.write(text.toByteArray())
        stdin.flush()
    }

    // Lines are collected until the marker line that closes a command is read.
    private val loopErrorJob: Job = scope.launch(Dispatchers.IO) {
        var error: String? = null
        var str = ""
        // After cancellation the loop keeps reading while lines still arrive; it stops once
        // readLine returns null at end of stream.
        while (isActive || error != null) {
            error = stderr.readLine()
            if (error == null) break
            // Blank lines are skipped, so they never appear in the returned text.
            if (!error.isNullOrBlank()) {
                if (error.startsWith(marker)) {

                    Log.d("shell error", str)
                    // write error log, only if it is not empty
                    if (str.isNotEmpty()) {
                        writeLog(stderrLog, str)
                    }

                    // Any line starting with the marker text is treated as a marker, and the rest
                    // must parse as an Int.
                    val mark = error.substringAfter(marker).toInt()
                    // An empty stderr block becomes null, so onError gets null when nothing was
                    // printed.
                    val old = str.dropLast(1).ifEmpty { null }
                    errorFlow.emit(Pair(mark, old))
                    str = ""
                } else {
                    str += "$error\n"
                }
            }
        }
        errorFlow.emit(Pair(-1, null))
    }

    private val loopOutputJob: Job = scope.launch(Dispatchers.IO) {
        var output: String? = null
        var str = ""
        while (isActive || output != null) {
            output = stdout.readLine()
            if (output == null) break
            if (!output.isNullOrBlank()) {
                if (output.startsWith(marker)) {

                    Log.d("shell output", str)
                    // write output log
                    writeLog(stdoutLog, str)

                    val mark = output.substringAfter(marker).toInt()
                    // Unlike stderr, empty stdout stays an empty string, never null.
                    val old = str.dropLast(1)
                    outputFlow.emit(Pair(mark, old))
                    str = ""
                } else {
                    str += "$output\n"
                }
            }
        }
        outputFlow.emit(Pair(-1, null))
    }

    suspend fun exit() {
        exitValue()
    }

    suspend fun exitValue(): Int {
        // The leading newline ends any unterminated input line, so exit runs as its own command.
        try {
            write("\nexit\n")
        } catch (_: IOException) {
            // the shell has already ended
        }
        val code = withContext(Dispatchers.IO) {
            // exitValue throws while the shell is still running, so it is polled every 500 ms
            // until it returns.
            while (true) {
                try {
                    return@withContext process.exitValue()
                } catch (e: IllegalThreadStateException) {
                    delay(500)
                }
            }
            @Suppress("UNREACHABLE_CODE")
            0
        }
        loopErrorJob.cancelAndJoin()
        loopOutputJob.cancelAndJoin()
        stderr.close()
        stdout.close()
        stdin.close()
        process.destroy()
        return code
    }

    private suspend fun writeLog(item: DataStoreItem<String>, log: String) {
        withContext(Dispatchers.IO) {
            // ensure write log
            mutex.withLock {
                item.editValue(context) {
                    it + currentTime() + "\n" + process.toString() + "\n" + log
                }
            }
        }
    }

    private inline fun currentTime(): String =
        SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(System.currentTimeMillis()))
}
