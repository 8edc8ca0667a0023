/*
 * Parses a whitespace-aligned block-device table into PartitionInfo, skipping its header line and
 * decoding \xNN escapes in mount points as UTF-8. A row that fails to parse is shown in a toast
 * and dropped.
 */
package app.storage

import com.beltemex.woamanager.composable.dialog.toast
import okio.ByteString.Companion.decodeHex

/**
 * One escape is a backslash, x and two hex digits.
 */
private const val HEX_ESCAPE_LENGTH = 4

private fun String.decodeHexEscapes(): String {
    var result = this

    var index = result.indexOf("\\x")
    while (index != -1) {
        // Extend the run over directly following escape sequences
        var nextIndex = index + HEX_ESCAPE_LENGTH
        while (
            result.getOrNull(nextIndex) == '\\' &&
            result.getOrNull(nextIndex + 1) == 'x'
        ) {
            nextIndex += HEX_ESCAPE_LENGTH
        }

        // The run of adjacent escapes is decoded as one byte sequence, so a character spread over
        // several escapes decodes whole; every copy of the run is replaced, then the search
        // restarts.
        val hexString = result.substring(index, nextIndex)
        val cleanedHex = hexString
            .replace("\\x", "")

        val decodedText = String(cleanedHex.decodeHex().toByteArray(), Charsets.UTF_8)
        result = result.replace(hexString, decodedText)

        index = result.indexOf("\\x")
    }

    return result
}

fun String.dumpPartitionInfo(): List<PartitionInfo> {
    return this.split(
        *charArrayOf('\n')
    ).drop(
        1
    ).map { line ->
        val cleanedLine = line
            .replace("\\s+".toRegex(), " ")

        val cols = cleanedLine.split(
            *charArrayOf(' ')
        )

        // Reads columns 0 to 3, 7 to 10 and 14; a short row or non-numeric number column throws,
        // and that row is skipped.
        try {
            PartitionInfo(
                major = cols[0].toInt(),
                minor = cols[1].toInt(),
                DEVICE = cols[2],
                mountPoint = cols[3].takeIf { it != "-" }?.decodeHexEscapes(),
                NAME = cols[7],
                size = cols[8].toLong(),
                READABLE = cols[9] + " " + cols[10],
                format = cols[14].takeIf { it != "-" }
            )
        } catch (e: Exception) {
            ("" + line).toast()
            null
        }
    }.filterNotNull()
}
