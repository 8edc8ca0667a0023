/*
 * Shows a card with two halves: the first picks a partition and a save path and then runs extract
 * on the view model, and the second picks an image path and a target partition and then runs
 * flash. The pickers and text fields read and write the view model's state fields directly, so the
 * card itself holds no state. Two effects refill the path fields from backUpDefaultPath of the
 * chosen partition's displayName, so a typed path is replaced each time a new partition is picked.
 */
package com.beltemex.woamanager.cards.flashPartitionCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseDivider
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.BaseTextField
import com.beltemex.woamanager.composable.baseItems.ButtonItem
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ChoosePartitionItem
import com.beltemex.woamanager.store.PartitionListStore
import org.kodein.di.DI
import org.kodein.di.compose.localDI
import org.kodein.di.compose.rememberInstance
import app.path.backUpDefaultPath

@Composable
fun FlashPartitionCard(
    // The view model is built through its DI constructor
    card: FlashPartitionCardViewModel = localDI().let { di ->
        viewModel {
            // The constructor lookup throws if the view model has no constructor that takes a DI.
            // Because viewModel keeps one instance per store owner, this lambda runs only when
            // that instance is first created.
            FlashPartitionCardViewModel::class.java.getDeclaredConstructor(DI::class.java).newInstance(di)
        }
    },
) {
    CardItem(card = card) {
        // This context is captured by both click handlers below and is handed to extract and
        // flash.
        val context = LocalContext.current
        val partStore : PartitionListStore by rememberInstance<PartitionListStore>()
        // The effect is keyed on the selection, so it reruns only when the selection changes; a
        // null selection leaves savePath as it is.
        LaunchedEffect(card.selectedPartition.value){
            val partition = card.selectedPartition.value
            if (partition!=null) {
                card.savePath.value = backUpDefaultPath(partition.displayName).path
            }
        }
        // This uses the same path builder as the first effect, so picking the same partition in
        // both halves makes imagePath equal the default savePath.
        LaunchedEffect(card.targetPartition.value){
            val partition = card.targetPartition.value
            if (partition!=null) {
                card.imagePath.value = backUpDefaultPath(partition.displayName).path
            }
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The two weights of 0.5 split the row evenly between the picker and the path
                // field.
                ChoosePartitionItem(
                    card.selectedPartition,
                    modifier = Modifier.weight(0.5f)
                )
                BaseTextField(
                    label = "要提取到的位置",
                    state = card.savePath,
                    modifier = Modifier.weight(0.5f)
                )
            }
            BaseSpacer()
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Nothing here checks the selection or the path before the call, so an empty path
                // or a null partition reaches extract as it is.
                ButtonItem(
                    ActionItem(
                        text = "提取",
                        onClick = {
                            card.extract(context)
                        }
                    )
                )
            }
            BaseDivider()
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // This row is mirrored from the first one: the image field comes before the
                // partition it is written into.
                BaseTextField(
                    label = "要刷入的镜像",
                    state = card.imagePath,
                    modifier = Modifier.weight(0.5f)
                )
                ChoosePartitionItem(
                    card.targetPartition,
                    modifier = Modifier.weight(0.5f)
                )
            }
            BaseSpacer()
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier.fillMaxWidth()
            ) {
                ButtonItem(
                    ActionItem(
                        text = "刷入",
                        onClick = {
                            card.flash(context)
                        }
                    )
                )
            }
        }
    }
}
