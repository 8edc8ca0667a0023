/*
 * Binds a Singleton and its BindingDI into a no-argument function, whose invoke passes both to one
 * of two Singleton helpers.
 */
package org.kodein.di.bindings;

import functions.ZeroArgFunction;

public final class SingletonProvider implements ZeroArgFunction {

    public final BindingDI di;
    public final Singleton singleton;
    public final int kind;

    public SingletonProvider(Singleton singleton, BindingDI di, int kind) {
        this.kind = kind;
        this.singleton = singleton;
        this.di = di;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches Singleton.a; any other value, negatives included, goes to
        // Singleton.d.
        switch (kind) {
            case 0:
                return Singleton.a(singleton, di);
            default:
                return Singleton.d(singleton, di);
        }
    }

}
