package com.beltemex.woamanager.shell

import android.content.Context
import android.util.Log
import app.shell.ShellCommand
import com.beltemex.woamanager.dataStore.DataStoreItem
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.W0
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class ShellProcess(
    val ctx: Context,
    val scope: CoroutineScope
) {
    private val process = Runtime.getRuntime().exec("su")
    private val stdin = DataOutputStream(process.outputStream)
    private val stdout = BufferedReader(InputStreamReader(process.inputStream))
    private val stderr = BufferedReader(InputStreamReader(process.errorStream))
    /**
     * Each stream buffers up to five finished results, so a command can complete before execute
     * starts waiting for it.
     */
    private val outputFlow = MutableSharedFlow<Pair<String, Int>>(5)
    private val errorFlow = MutableSharedFlow<Pair<String, Int>>(5)
    /**
     * Command output must never contain this string, or the readers would split a result early.
     */
    private val marker = "1sd5\u54afu54\u7684v645"
    private var commandId = 0

    init {
        val onExit: () -> Unit = {}
        scope.launch {
            withContext(Dispatchers.IO) { process.waitFor() }
            onExit()
        }
    }

    // Lines are collected until the marker line that closes a command is read.
    private val errorJob: Job = scope.launch(Dispatchers.IO) {
        var current = ""
        while (true) {
            val line = stderr.readLine() ?: break
            if (line.contains(marker)) {
                // The echoed marker is followed by the command number, e.g. the marker plus "3"
                // closes command 3.
                val id = line.substringAfterLast(marker).toInt()
                // Text before the marker on the same line belongs to the result, covering output
                // with no trailing newline.
                errorFlow.emit(current + line.substringBeforeLast(marker) to id)
                current = ""
            } else {
                current += "$line\n"
            }
        }
    }

    private val outputJob: Job = scope.launch(Dispatchers.IO) {
        var current = ""
        while (true) {
            val line = stdout.readLine() ?: break
            if (line.contains(marker)) {
                val id = line.substringAfterLast(marker).toInt()
                outputFlow.emit(current + line.substringBeforeLast(marker) to id)
                current = ""
            } else {
                current += "$line\n"
            }
        }
    }

    val mutex = Mutex()

    suspend fun execute(command: ShellCommand, callback: (String) -> Unit = {}): String {
        // The id is read before the echoes are written, so the wait below matches the marker sent
        // with this command.
        val oid = commandId
        var cmdInput = ""

        command.forEachLine { line ->
            write("$line\n")
            cmdInput += "$line\n"
        }
        // The numbered marker on both streams tells the readers where this command's output ends.
        write("echo \"${marker}${commandId}\"\n")
        write("echo \"${marker}${commandId}\" 1>&2\n")
        // Ids only rise, so an older result still buffered in a flow never matches a newer wait.
        commandId++
        Log.d("shell input", cmdInput)
        scope.launch(Dispatchers.IO) {
            writeLog(DataStoreItem.shellLog, this@ShellProcess, cmdInput)
        }
        // Stdout is awaited before stderr; both must carry this command's marker or execute
        // suspends forever.
        val r1 = outputFlow.first { it.second == oid }
        val r2 = errorFlow.first { it.second == oid }
        callback(r2.first)

        return r1.first
    }

    @Synchronized
    fun write(text: String) {
        stdin.write(text.toByteArray())
        stdin.flush()
    }

    suspend fun exitValue(): Int {
        // The leading newline ends any unterminated input line, so exit runs as its own command.
        write("\nexit\n")
        val code = withContext(Dispatchers.IO) {
            // exitValue throws while the shell is still running, so it is polled every 500 ms
            // until it returns.
            while (true) {
                try {
                    val v = process.exitValue()
                    return@withContext v
                } catch (e: IllegalThreadStateException) {
                    delay(500)
                }

            }
            @Suppress("UNREACHABLE_CODE")
            0
        }
        process.destroy()
        return code
    }

    companion object {
        suspend fun writeLog(item: DataStoreItem, shell: ShellProcess, text: String) {
            withContext(W0) {
                item.append(shell.ctx, text)
            }
        }
    }
}
