/*
 * Converts mount entries to and from text with one entry per line and no trailing newline. Parsing
 * splits the text into lines, then reads the fields of each line.
 */
package app.storage

import app.path.FilePath

fun List<MountInfo>.toCustomString(): String {
    var result = ""

    if (isEmpty()) {
        return result
    }

    val lastIndex = this.size - 1
    forEachIndexed { index, mountInfo ->
        result += if (index != lastIndex) {
            "$mountInfo\n"
        } else {
            mountInfo.toString()
        }
    }
    return result
}

fun String.toMountInfo(): MountInfo {
    // Fields are found by the first two spaces and the last two, so "a b c d" gives src=a, dst=b,
    // fmt=c, nm=d; only four fields without inner spaces round-trip.
    val src = substringBefore(' ')
    val dst = substringAfter(' ').substringBefore(' ')

    val fmt = substringBeforeLast(' ')
        .substringAfterLast(' ')

    val nm = substringAfterLast(' ')
    return MountInfo(
        source = FilePath(
            src
        ),
        target = FilePath(
            dst
        ),
        format = fmt,
        name = nm
    )
}

fun String.toMountInfoList(): List<MountInfo> {
    if (this.isEmpty()) {
        return emptyList()
    }

    return this.split(
        *charArrayOf('\n')
    ).map {
        it.toMountInfo()
    }
}
