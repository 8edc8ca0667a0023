package com.beltemex.woamanager.composable

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.storage.MountInfo
import app.storage.PartitionInfo

fun launchMountStatus(
    scope: CoroutineScope,
    mountInfo: MountInfo,
    partitions: State<List<PartitionInfo>>,
    status: MutableIntState,
    pathState: MutableState<String>,
) {
    val UNMOUNT = 0
    val CORRECT = 1
    val FAULT = 2

    // Resets before scanning, so a source with no matching partition leaves status at -1 and an
    // empty path.
    scope.launch(Dispatchers.Main) {
        val device = mountInfo.source.path
        val path = mountInfo.target.path
        status.intValue = -1
        pathState.value = ""
        // Every partition is checked without breaking, so if several share the device, the last
        // match sets the status and path.
        partitions.value.forEach {
            if (device == it.DEVICE) {
                if (it.mountPoint != null) {
                    pathState.value = it.mountPoint
                    // A mounted partition is CORRECT only when the mount target equals its mount
                    // point exactly; any other target, including an empty one, is FAULT.
                    status.intValue = when (path) {
                        pathState.value -> CORRECT
                        else -> FAULT
                    }
                } else {
                    // A matching partition without a mount point counts as unmounted, and pathState
                    // stays empty.
                    status.intValue = UNMOUNT
                }
            }
        }
    }
}
