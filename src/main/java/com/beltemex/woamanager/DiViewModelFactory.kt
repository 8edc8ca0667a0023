/*
 * Builds each requested ViewModel by reflectively calling its constructor that takes one DI; a
 * class without one makes creation throw.
 */
package com.beltemex.woamanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.kodein.di.DI

class DiViewModelFactory(private val di:DI): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getDeclaredConstructor(DI::class.java).newInstance(di)
    }
}
