/*
 * Describes one typed preference whose full key names both a data store and a preference key
 * inside it. Each read or write gets the store through DataStores, builds the typed key again from
 * the default value, and uses the default whenever nothing is stored.
 */
package com.beltemex.woamanager.dataStore

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.first

class DataStoreItem<T>(
    fullKey: String,
    @JvmField
    val defaultValue: T,
){

    /**
     * The split happens at the first underscore: "app_theme_mode" gives store "app" and key
     * "theme_mode". A key with no underscore fails the require at construction.
     */
    private val storeName = fullKey.substringBefore('_').also {
        require(fullKey.contains('_')) {
            "Datakey should contain _:$fullKey"
        }
    }
    private val key = fullKey.substringAfter('_')

    // helper function for creating the key for a specific datatype
    @Suppress("UNCHECKED_CAST")
    private fun createKey(): Preferences.Key<T> {
        val type = defaultValue
        // The key kind follows the default's runtime type. A Set default gives a string-set key
        // whatever its elements are, and a null or unsupported default throws.
        val preferencesKey: Preferences.Key<*> = when (type) {
            is Int -> intPreferencesKey(key)
            is Float -> floatPreferencesKey(key)
            is Long -> longPreferencesKey(key)
            is String -> stringPreferencesKey(key)
            is Boolean -> booleanPreferencesKey(key)
            is Set<*> -> stringSetPreferencesKey(key)
            is ByteArray -> byteArrayPreferencesKey(key)
            is Double -> doublePreferencesKey(key)
            else -> throw IllegalArgumentException("Unsupported type: $type")
        }
        return preferencesKey as Preferences.Key<T>
    }

    suspend fun editValue(context: Context, transform: (T) -> T){
        with(DataStores) { context.getDataStore(storeName) }.edit { prefs ->
            val key = createKey()
            // A missing entry is transformed starting from the default, and the result is written
            // back in the same edit.
            val value = prefs[key] ?: defaultValue
            prefs.set(key, transform(value))
        }
    }
    suspend fun getValue(context: Context): T {
        var returnValue: T? = null
        // An always-true predicate makes first take only the current snapshot and then stop
        // collecting.
        with(DataStores) { context.getDataStore(storeName) }.data.first { prefs ->
            returnValue = prefs[createKey()]
            true
        }
        return returnValue ?: defaultValue
    }

    // The mount actions read their setting under this name; the same snapshot as getValue.
    suspend fun read(context: Context): T = getValue(context)

    suspend fun observeValue(context: Context, callback: (T) -> Unit){
        // The data flow does not complete, so this suspends until the caller is cancelled and
        // reports every change.
        with(DataStores) { context.getDataStore(storeName) }.data.collect { prefs ->
            callback(prefs[createKey()] ?: defaultValue)
        }
    }

    suspend fun setValue(context: Context, value: T){
        with(DataStores) { context.getDataStore(storeName) }.edit { prefs ->
            prefs.set(createKey(), value)
        }
    }

    companion object {
        // Java code builds an item's key through this.
        @JvmStatic
        fun <T> createKey(item: DataStoreItem<T>) = item.createKey()
    }
}
