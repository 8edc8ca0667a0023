package app.storage

import app.path.FilePath

class PartitionInfo(
    val major: Int,
    val minor: Int,
    val DEVICE: String,
    val label: String?,
    val displayName: String,
    val size: Long,
    val readableSize: String,
    val path: String?
) {
    fun getDevice(): FilePath {
        return FilePath(DEVICE)
    }
}
