/*
 * Checks that one ShellProcess keeps outputs apart when 40 coroutines send two-line commands at
 * the same moment. Each result must be exactly its own a and b lines, in order, within 30 seconds.
 */
package com.beltemex.woamanager

import com.beltemex.woamanager.shell.ShellProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class ShellTest : AppTest() {
    @Test
    fun commandsSentAtOnceToOneShellGetTheirOwnOutput() = runBlocking<Unit> {
        val shell = ShellProcess(context, CoroutineScope(Dispatchers.IO))
        val outputs = withTimeout(30_000) {
            (0 until 40).map { i -> async(Dispatchers.Default) { shell.execute("echo a$i\necho b$i") } }.awaitAll()
        }
        // The shell is exited before asserting, so a failed comparison does not leave it running.
        shell.exit()
        assertEquals((0 until 40).map { "a$it\nb$it" }, outputs)
    }
}
