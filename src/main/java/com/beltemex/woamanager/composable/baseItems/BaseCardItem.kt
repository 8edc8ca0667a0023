/*
 * Draws a collapsible card whose open or folded state is stored per card title. On first
 * composition it loads that state and calls the card's cardContent. Clicking the title flips
 * card.visible and saves the new value. Subtitle, content and buttons are drawn only while
 * card.visible is false.
 */
package com.beltemex.woamanager.composable.baseItems

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.beltemex.woamanager.dataStore.DataStoreItem
import kotlinx.coroutines.launch

//初始化CardItem, 可以随意添加内容
@Composable
fun CardItem(
    card: BaseCardViewModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The key comes from card.title, so cards with the same title share one stored fold state.
    val dataStore = DataStoreItem("ui_card_fold_${card.title}", true)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    //初始化保存的状态值
    LaunchedEffect(Unit) {
        // The stored value is read in its own coroutine, so cardContent below starts without
        // waiting for it.
        scope.launch {
            card.visible.value = dataStore.getValue(context)
        }
        // The effect is keyed on Unit, so this runs once each time the card enters composition.
        card.cardContent(context, scope)
    }

    BaseSurfaceLow(
        modifier = modifier.padding(15.dp)
    ) {
        //添加折叠动画
        Column(
            Modifier
                .animateContentSize()
                .fillMaxWidth()
                .padding(10.dp)
        ) {
            //显示折叠标题
            BaseTitle(
                card.description,
                modifier = Modifier.clickable {
                    // The flag is flipped before saving, so the saved value is the new one. For
                    // example, true becomes false, false is written, and the card opens.
                    card.visible.value = !card.visible.value
                    scope.launch {
                        dataStore.setValue(context, card.visible.value)
                    }
                }
            )

            // Content shows only when the flag is false.
            if (!card.visible.value) {
                //显示第二标题
                BaseSpacer()
                BaseInfo(card.subtitle)
                //显示内容
                BaseDivider()
                content()

                //显示按钮
                if (card.items.isNotEmpty()) {
                    // This divider and the row below are left out when the card has no items.
                    BaseDivider()
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.End
                    ) {
                        for (item in card.items) {
                            ButtonItem(item)
                            // A spacer follows every button, including the last one.
                            Spacer(modifier = Modifier.padding(2.dp))
                        }
                    }
                }
            }
        }
    }
}
