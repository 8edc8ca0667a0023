/*
 * Names of the bundled asset files, plus a Context extension that opens one of them as a stream
 * from the app's assets.
 */
package app.path

import android.content.Context
import java.io.InputStream

val ASSETS_MOUNT = "mount"

val ASSETS_BLKTOOL = "blktool"

// external program to support NTFS read/write
val ASSETS_NTFS_3G = "ntfs-3g"

val ASSETS_MOUNT_PARTITION_ZIP = "mount_partition.zip"

val ASSETS_MINDOWS_TOOL_ZIP = "mindows_tool.zip"

fun Context.getAssets(name: String): InputStream {
    return assets.open(name)
}
