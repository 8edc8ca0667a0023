/*
 * Keeps one preferences DataStore per file, so items naming the same store share an instance; each
 * file is datastore/<name>.preferences_pb under the files path.
 */
package com.beltemex.woamanager.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.path.FilePath
import app.path.filesPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File

object DataStores {
    /**
     * Synchronized, so two callers cannot both miss the cache and create two stores for one file.
     */
    @Synchronized
    fun Context.getDataStore(fileName: String): DataStore<Preferences> = filesPath(this)
        .resolve("datastore")
        .resolve("$fileName.preferences_pb")
        .getDataStore()

    private val dataStores = ArrayList<Pair<String, DataStore<Preferences>>>()

    private fun FilePath.getDataStore(): DataStore<Preferences>{
        val filePath = this.path
        // The lookup compares path strings one by one; entries are never removed.
        dataStores.forEach { (path, dataStore) ->
            if(path == filePath) return dataStore
        }
        val newDataStore = createDataStore(this)
        dataStores += filePath to newDataStore
        return newDataStore
    }

    private fun createDataStore(filePath: FilePath): DataStore<Preferences> {
        val rawPath = filePath.path
        // A path whose only slash is its first character leaves dir null and throws.
        val dir = rawPath.substringBeforeLast('/').takeIf { it.isNotEmpty() }?.let { FilePath(it) }
        val file = dir?.path?.let { File(it, rawPath.substringAfterLast('/')) }
            ?: throw IllegalArgumentException( "DataFilePath should not be null")
        // Each store gets its own IO scope with a SupervisorJob, so one failing child does not
        // cancel the others.
        return PreferenceDataStoreFactory.create(
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
            produceFile = { file }
        )
    }
}
