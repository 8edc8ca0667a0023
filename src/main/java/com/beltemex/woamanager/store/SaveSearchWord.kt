/*
 * Persists the given word to the same setting that readSearchWord loads.
 */
package com.beltemex.woamanager.store

import android.content.Context
import app.settings.SettingKeys

internal suspend fun saveSearchWord(context: Context, word: String) {
    SettingKeys.dataSearchWord.setValue(context, word)
}
