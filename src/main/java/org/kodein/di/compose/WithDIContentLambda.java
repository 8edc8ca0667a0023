/*
 * Adapts one of four WithDIKt helpers to a two-argument block that receives a Composer and an
 * Integer, and passes along the stored target, content block and changed value. The kind code sets
 * both the helper and the class the target must have: a one-argument function, a DI, a DI.Module
 * array or a DIContext.
 */
package org.kodein.di.compose;

import functions.OneArgFunction;
import functions.SuspendBlock;

import androidx.compose.runtime.Composer;

import org.kodein.di.DI;
import org.kodein.di.DIContext;

public final class WithDIContentLambda implements SuspendBlock {

    public final SuspendBlock content;
    public final int changed;
    public final Object target;
    public final int kind;

    public WithDIContentLambda(Object target, SuspendBlock content, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Every kind above 2 takes the default branch, so the target must then be a DIContext or
        // the cast throws.
        switch (kind) {
            case 0:
                return WithDIKt.a((OneArgFunction) target, content, changed, (Composer) arg0, (Integer) arg1);
            case 1:
                return WithDIKt.d((DI) target, content, changed, (Composer) arg0, (Integer) arg1);
            case 2:
                return WithDIKt.e((DI.Module[]) target, content, changed, (Composer) arg0, (Integer) arg1);
            default:
                return WithDIKt.f((DIContext) target, content, changed, (Composer) arg0, (Integer) arg1);
        }
    }

}
