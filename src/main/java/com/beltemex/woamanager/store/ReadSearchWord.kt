/*
 * Loads the saved search word setting into the store's searchWord state, replacing its current
 * value.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.settings.SettingKeys

internal suspend fun readSearchWord(context: Context, store: PartitionListStore) {
    store.searchWord.value = SettingKeys.dataSearchWord.getValue(context)
}
