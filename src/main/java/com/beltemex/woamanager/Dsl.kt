/*
 * Two helpers build ViewModels through DiViewModelFactory, one inside composables and one as an
 * activity delegate.
 */
package com.beltemex.woamanager

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import org.kodein.di.DI
import org.kodein.di.compose.localDI

/* 支持通过 DSL 自动获取 DiViewModel 的函数。 */
@Composable
inline fun <reified VM : ViewModel> diViewModel(): VM {
    // The DI instance comes from the current composition.
    val di: DI = localDI()
    return viewModel(factory = DiViewModelFactory(di))
}

/* 支持通过 DSL 委托获取 DiViewModel 的函数。 */
inline fun <reified VM : ViewModel> ComponentActivity.store(
    di: DI,
) : Lazy<VM> {
    // Nothing is created until the Lazy is first read.
    return viewModels { DiViewModelFactory(di) }
}
