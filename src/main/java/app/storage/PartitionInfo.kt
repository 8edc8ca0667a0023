/*
 * One parsed block-device row; mountPoint and format are null where the row shows "-", and
 * getDevice wraps DEVICE as a FilePath.
 */
package app.storage

import app.path.FilePath

class PartitionInfo(
    val major: Int,
    val minor: Int,
    val DEVICE: String,
    val mountPoint: String?,
    val NAME: String,
    val size: Long,
    val READABLE: String,
    val format: String?
) {
    val displayName get() = NAME
    val readableSize get() = READABLE

    fun getDevice(): FilePath {
        return FilePath(DEVICE)
    }
}
