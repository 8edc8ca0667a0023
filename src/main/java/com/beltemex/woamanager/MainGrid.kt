/*
 * Lays out composable items in a staggered grid with a fixed column count, framed by top and
 * bottom spacers sized from the given padding.
 */
package com.beltemex.woamanager

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MainGrid(items: List<@Composable () -> Unit>, columns: Int, innerPadding: PaddingValues) {
    LazyVerticalStaggeredGrid(columns = StaggeredGridCells.Fixed(columns)) {
        // The full-line span stops the padding spacer from filling only one column; horizontal
        // padding is not applied anywhere.
        item(span = StaggeredGridItemSpan.FullLine) {
            Spacer(modifier = Modifier.height(innerPadding.calculateTopPadding()))
        }
        // Each lambda in the list is invoked as the content of one grid cell.
        items(items) { it() }
        item(span = StaggeredGridItemSpan.FullLine) {
            Spacer(modifier = Modifier.height(innerPadding.calculateBottomPadding()))
        }
    }
}
