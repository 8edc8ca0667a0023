/*
 * Shows a full-width pressable row with a label that, once the press is released, opens a dropdown
 * of actions at the press point. Three state holders link the pieces. The tap handler sets the
 * menu's visibility and the press offset. onSizeChanged records the surface's height. DropdownMenu
 * reads all three to decide whether to show and where to place the menu. Choosing an item runs its
 * action with the current Context and then closes the menu.
 */
package com.beltemex.woamanager.composable.dialog

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseSurfaceHigh
import com.beltemex.woamanager.composable.baseItems.BaseText

@Composable
fun PopupMenuItem(
    menuName: String,
    dropDownItems: List<ActionItem>,
    modifier: Modifier = Modifier
) {
    // rememberSaveable keeps the open or closed state when the composable is recreated, while the
    // offset and the height are only held by remember.
    val isContextMenuVisible = rememberSaveable { mutableStateOf(false) }
    val menuOffset = remember { mutableStateOf(DpOffset.Zero) }
    val buttonHeight = remember { mutableStateOf(0.dp) }

    val source = remember { MutableInteractionSource() }

    val density = LocalDensity.current

    // Keyed on density, so the lambda is rebuilt only when density changes. It turns measured
    // pixels into dp, so a height of 144 px at density 3 becomes 48.dp.
    val onSizeChange = remember(buttonHeight, density) {
        { size: IntSize -> buttonHeight.value = with(density) { size.height.toDp() } }
    }

    BaseSurfaceHigh(
        modifier = modifier.onSizeChanged(onSizeChange),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .indication(source, LocalIndication.current)
                .pointerInput(true) {
                    // Press and Release are emitted at once so the indication shows. awaitRelease
                    // then suspends, so the menu opens only after the finger lifts. The press
                    // position is in pixels relative to the Box and is turned into dp with the
                    // pointer scope's density.
                    detectTapGestures(
                        onPress = { pressPosition: Offset ->
                            val press = PressInteraction.Press(pressPosition)
                            source.emit(press)
                            source.emit(PressInteraction.Release(press))
                            awaitRelease()

                            isContextMenuVisible.value = true
                            menuOffset.value = DpOffset(pressPosition.x.toDp(), pressPosition.y.toDp())
                        }
                    )
                }
                .padding(16.dp)
        ) {
            BaseText(menuName)
            // Example of the offset: a press at y = 20.dp on a 56.dp-tall surface gives a y offset
            // of -36.dp.
            DropdownMenu(
                expanded = isContextMenuVisible.value,
                onDismissRequest = { isContextMenuVisible.value = false },
                // Shift up by the item height so the menu opens at the press point
                offset = DpOffset(
                    menuOffset.value.x,
                    menuOffset.value.y - buttonHeight.value
                )
            ) {
                // Read here in composition because the onClick lambdas below cannot read
                // CompositionLocals.
                val context = LocalContext.current
                // Items appear in list order; an empty list opens a menu with no entries.
                for (item in dropDownItems) {
                    DropdownMenuItem(
                        text = { BaseText(item.text) },
                        onClick = {
                            item.onClick(context)
                            isContextMenuVisible.value = false
                        }
                    )
                }
            }
        }
    }
}
