package com.beltemex.woamanager.composable

/**
 * One release of the update log: its version code, version name and what changed.
 */
class ChangeLogEntry(val version: Int, val title: String, val text: String)
