/*
 * Wraps one of six static helpers as a one-argument function: the kind code picks the helper, and
 * the stored target and argument are cast to that helper's types and passed with the call's own
 * argument. All three fields are final, so each invoke depends only on them and its input.
 */
package org.kodein.di.bindings;

import kotlin.Triple;

import results.VoidResult;

import org.kodein.di.DI;
import org.kodein.di.DirectDI;
import org.kodein.di.internal.DIBuilderImpl;
import org.kodein.di.internal.DITreeImpl;
import org.kodein.type.TypeReference;

import functions.OneArgFunction;

public final class BindingFunction implements OneArgFunction {

    public final Object target;
    public final Object argument;
    public final int kind;

    public BindingFunction(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object arg) {
         // Any kind outside 0 to 4 takes the default branch, so kind 7 also calls DITreeImpl.h. A
         // target, argument or input of the wrong class for the chosen kind fails with
         // ClassCastException.
         switch (kind) {
            case 0:
                return EagerSingleton.c((EagerSingleton) target, (BindingDI) argument, (VoidResult) arg);
            case 1:
                return EagerSingleton.b((EagerSingleton) target, (DI.Key) argument, (DirectDI) arg);
            case 2:
                return Factory.a((Factory) target, (BindingDI) argument, arg);
            case 3:
                return Provider.a((Provider) target, (BindingDI) argument, (VoidResult) arg);
            case 4:
                return DIBuilderImpl.DelegateBinder.a((TypeReference) target, argument, (NoArgBindingDI) arg);
            default:
                return DITreeImpl.h((TypeReference) target, (DITreeImpl) argument, (Triple) arg);
        }
    }

}
