/*
 * Captures a SubScope so that a later no-argument invoke passes it to SubScope.a when kind is 0,
 * or to SubScope.b for any other kind.
 */
package org.kodein.di.bindings;

import functions.ZeroArgFunction;

public final class SubScopeProvider implements ZeroArgFunction {

    public final SubScope scope;
    public final int kind;

    public SubScopeProvider(SubScope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SubScope.a(scope);
            default:
                return SubScope.b(scope);
        }
    }

}
