/*
 * A callback that takes a Context and, on each call, launches the push on the IO dispatcher in the
 * view model's scope, handing that coroutine's scope to it.
 */
package com.beltemex.woamanager.cards.pushLinuxToolCard

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushLinuxToolCardButtonHandler(private val viewModel: PushLinuxToolCardViewModel) : (Context) -> Unit {
    override fun invoke(context: Context) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            PushLinuxToolCardPush(viewModel, context).execute(this)
        }
    }
}
