/*
 * One mount entry whose toString joins the four fields with single spaces, the form toMountInfo
 * reads back.
 */
package app.storage

import app.path.FilePath

class MountInfo(
    val source: FilePath,
    val target: FilePath,
    val format: String,
    val name: String
) {
    override fun toString(): String {
        return "$source $target $format $name"
    }
}
