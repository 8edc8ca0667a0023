package com.beltemex.woamanager.shell

import android.content.Context
import android.util.Log
import com.beltemex.woamanager.composable.dialog.toastExtension
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import settings.stderrLog
import settings.stdinLog
import settings.stdoutLog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Wraps one long-lived "sh" process; commands share its state, and each stream is read by its own
 * loop.
 */
class ShellProcess(private val context: Context, onExit: (Int) -> Unit = {}) {
    private val scope = CoroutineScope(Dispatchers.Default)
    private val mutex = Mutex()
    private val process = Runtime.getRuntime().exec("sh")!!
    private val stdout = process.inputStream.bufferedReader()
    private val stderr = process.errorStream.bufferedReader()
    private val stdin = process.outputStream.bufferedWriter()

    private val marker = "mark: "
    private val outputFlow: MutableSharedFlow<Pair<Int, String?>> = MutableSharedFlow()
    private val errorFlow: MutableSharedFlow<Pair<Int, String?>> = MutableSharedFlow()
    private var number = 0

    init {
        // wait for process end and report its exit code
        scope.launch {
            withContext(Dispatchers.IO) {
                onExit(process.waitFor())
            }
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

    suspend fun execute(command: String, onError: (String?) -> Unit = { it?.toastExtension() }): String? {
        val index = number++
        // the marker closes the command's output on both streams
        executeNoReturn("$command\necho $marker$index\necho $marker$index >&2")
        // Waits for stdout's marker before stderr's; both must arrive before this returns.
        val output = outputFlow.first { it.first == index }
        val error = errorFlow.first { it.first == index }
        onError(error.second)
        return output.second
    }

    private fun write(str: String) {
        stdin.write(str)
        stdin.flush()
    }

    private val loopErrorJob: Job = scope.launch(Dispatchers.IO) {
        var error: String? = null
        var str = ""
        // After cancellation the loop keeps reading while lines still arrive; it stops once
        // readLine returns null at end of stream.
        while (isActive || error != null) {
            error = stderr.readLine()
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
    }

    private val loopOutputJob: Job = scope.launch(Dispatchers.IO) {
        var output: String? = null
        var str = ""
        while (isActive || output != null) {
            output = stdout.readLine()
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
    }

    suspend fun exitValue(): Int {
        val code = withContext(Dispatchers.IO) {
            // Blocks until the shell exits, and only then stops the readers and closes the
            // streams.
            val cod = process.waitFor()
            loopErrorJob.cancelAndJoin()
            loopOutputJob.cancelAndJoin()
            stderr.close()
            stdout.close()
            stdin.close()
            cod
        }
        return code
    }

    private suspend fun writeLog(item: DataStoreItem, log: String) {
        withContext(Dispatchers.IO) {
            // ensure write log
            mutex.withLock {
                item.updateValue(context) {
                    it + currentTime() + "\n" + process.toString() + "\n" + log
                }
            }
        }
    }

    private inline fun currentTime(): String =
        SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(Date(System.currentTimeMillis()))
}
