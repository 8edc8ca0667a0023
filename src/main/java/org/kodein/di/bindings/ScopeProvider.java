/*
 * Turns one of two parameterless static calls into a no-argument function: kind 0 calls
 * WeakContextScope.a, and any other kind calls CompositionLocalKt.a.
 */
package org.kodein.di.bindings;

import org.kodein.di.compose.CompositionLocalKt;

import functions.ZeroArgFunction;

public final class ScopeProvider implements ZeroArgFunction {

    public final int kind;

    public ScopeProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return WeakContextScope.a();
            default:
                return CompositionLocalKt.a();
        }
    }

}
