/*
 * Click handler taking a Context that starts the view model's suspend repack on the IO dispatcher
 * inside viewModelScope, so it is cancelled with the view model.
 */
package com.beltemex.woamanager.cards.magiskBootCard

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MagiskBootCardButtonsAction(private val viewModel: MagiskBootCardViewModel): (Context) -> Unit{
    override fun invoke(context: Context) {
        viewModel.viewModelScope.launch (Dispatchers.IO){
            viewModel.repack(context)
        }
    }
}
