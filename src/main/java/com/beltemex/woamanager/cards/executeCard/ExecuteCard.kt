/*
 * Shows a card listing the view model's selectedCommands, each of which can be run, deleted or
 * tapped to load it into the input field, followed by a text field whose save action adds its text
 * as a new command.
 */
package com.beltemex.woamanager.cards.executeCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.RememberCommandItem
import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseTextFieldSavable
import com.beltemex.woamanager.composable.baseItems.CardItem
import org.kodein.di.compose.localDI

@Composable
fun ExecuteCard(
    model: ExecuteCardViewModel = localDI().let { di -> viewModel { ExecuteCardViewModel(di) } }
) {
    CardItem(
        card = model,
    ) {
        // Captured here so the callbacks below can hand it to the view model.
        val context = LocalContext.current
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            for (command in model.selectedCommands.value) {
                BaseSpacer()
                RememberCommandItem(
                    str = command,
                    onExecute = { model.execute(context, command) },
                    onDelete = { model.removeCommand(context, command) },
                    onClick = { model.commandInput.value = command },
                )
            }
            // With no commands the divider is skipped and only the text field shows.
            if (model.selectedCommands.value.isNotEmpty()) BaseDivider()
            // Saving passes the text in commandInput at that moment to addCommand.
            BaseTextFieldSavable(
                label = "\u8f93\u5165\u6307\u4ee4\u5185\u5bb9",
                state = model.commandInput,
                onSave = {
                    model.addCommand(context, model.commandInput.value)
                }
            )
        }
    }
}
