// Stand-in for Kodein's Compose module, which no registry serves: the calls the app makes, with the
// DI handed down through a CompositionLocal and resolved from it by Kodein itself.
package org.kodein.di.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance as directInstance

val LocalDI = staticCompositionLocalOf<DI> { error("No DI: wrap the content in withDI") }

@Composable
fun withDI(di: DI, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalDI provides di, content = content)

@Composable
fun localDI(): DI = LocalDI.current

@Composable
inline fun <reified T : Any> rememberInstance(): Lazy<T> {
    val di = localDI()
    return remember(di) { lazy { di.direct.directInstance<T>() } }
}

@Composable
inline fun <reified T : Any> instance(): Lazy<T> = rememberInstance()
