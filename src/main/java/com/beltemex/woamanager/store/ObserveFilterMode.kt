/*
 * Suspends while copying each value the filter-mode setting reports into the store's filterMode
 * state.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.settings.SettingKeys

internal suspend fun observeFilterMode(context: Context, store: PartitionListStore) {
    SettingKeys.dataFilterMode.observeValue(context) { store.filterMode.value = it }
}
