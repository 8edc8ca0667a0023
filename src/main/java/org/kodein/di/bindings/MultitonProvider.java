/*
 * Defers a call into Multiton as a no-argument function, fixing the multiton, its BindingDI and an
 * argument when the object is constructed.
 */
package org.kodein.di.bindings;

import functions.ZeroArgFunction;

public final class MultitonProvider implements ZeroArgFunction {

    public final BindingDI di;
    public final Multiton multiton;
    public final Object arg;
    public final int kind;

    public MultitonProvider(Multiton multiton, BindingDI di, Object arg, int kind) {
        this.kind = kind;
        this.multiton = multiton;
        this.di = di;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects Multiton.d; every other value, not just 1, selects Multiton.b.
        switch (kind) {
            case 0:
                return Multiton.d(multiton, di, arg);
            default:
                return Multiton.b(multiton, di, arg);
        }
    }

}
