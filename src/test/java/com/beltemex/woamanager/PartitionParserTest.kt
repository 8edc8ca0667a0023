/*
 * Checks that dumpPartitionInfo turns a header line plus space-separated rows into partition
 * records. The header produces no record, a "-" column becomes null, and a row that does not parse
 * is dropped without failing the rest.
 */
package com.beltemex.woamanager

import app.storage.dumpPartitionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PartitionParserTest {
    private val header = "MAJ MIN DEVICE MOUNT TYPE RO RM NAME SIZE READABLE - PTYPE UUID LABEL FS"

    @Test
    fun rowsParseAndAnEscapedMountPointDecodes() {
        val parts = listOf(
            header,
            "259 9 /dev/block/sda9 /data/mounted/\\xe4\\xb8\\xad\\xe6\\x96\\x87 part 0 0 win 262144 256.0 KiB gpt - - ntfs",
            "259  1   /dev/block/sda1 - part 0 0 boot_a 65536 64.0 KiB gpt - - -",
        ).joinToString("\n").dumpPartitionInfo()
        // Three lines give two records. The second row's runs of several spaces still split into
        // the same columns as single spaces.
        assertEquals(2, parts.size)
        assertEquals("/data/mounted/中文", parts[0].mountPoint)
        assertEquals("win", parts[0].displayName)
        assertEquals(262144L, parts[0].size)
        assertEquals("256.0 KiB", parts[0].readableSize)
        assertEquals("ntfs", parts[0].format)
        assertEquals("/dev/block/sda1", parts[1].DEVICE)
        assertNull(parts[1].mountPoint)
        assertNull(parts[1].format)
    }

    @Test
    fun aMalformedRowIsSkipped() {
        // This row has a non-number MIN and too few columns, so it is skipped and only misc
        // remains.
        val parts = listOf(header, "259 x /dev/block/sda2 - part", "259 3 /dev/block/sda3 - part 0 0 misc 4096 4.0 KiB gpt - - -")
            .joinToString("\n").dumpPartitionInfo()
        assertEquals(listOf("misc"), parts.map { it.displayName })
    }
}
