/*
 * Renders one partition as a two-column card, with name, format and size on the left and disk and
 * partition numbers, device and mount state on the right.
 */
package com.beltemex.woamanager.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.beltemex.woamanager.composable.baseItems.BaseSurfaceHigh
import com.beltemex.woamanager.composable.baseItems.BaseText
import com.beltemex.woamanager.composable.baseItems.BaseTextBig
import app.storage.PartitionInfo

@Composable
fun PartitionItem(partition: PartitionInfo) {
    val context = LocalContext.current

    // A partition without a format shows "-".
    val format = partition.format ?: "-"
    // The label is "未挂载" when there is no mount point, otherwise "挂载于" followed by the mount
    // point.
    val mount =
        when (partition.mountPoint) {
            null -> "未挂载"
            else -> "挂载于" + partition.mountPoint
        }
    // Joins the major and minor numbers; for example, major 8 and minor 1 give "硬盘8分区1".
    val disk = "硬盘" + partition.major + "分区" + partition.minor

    BaseSurfaceHigh {
        Row(modifier = Modifier.padding(5.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // Weights 0.55 and 0.45 split the row's width between the two columns, giving the left
            // one slightly more room.
            Column(modifier = Modifier.weight(0.55f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                BaseTextBig(partition.displayName)
                BaseText(format)
                BaseText(partition.readableSize)
            }
            Column(modifier = Modifier.weight(0.45f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                BaseText(disk)
                // The raw device path, the same value launchMountStatus compares with a mount
                // source.
                BaseText(partition.DEVICE)
                BaseText(mount)
            }
        }
    }
}
