/*
 * Wraps a Kotlin lambda as a java.util.function.Predicate over nullable values.
 */
package com.beltemex.woamanager.composable.dialog

import java.util.function.Predicate

class PredicateAdapter(
    val function: (Any?) -> Boolean
) : Predicate<Any?>{
    override fun test(item: Any?): Boolean {
        return function(item)
    }
}
