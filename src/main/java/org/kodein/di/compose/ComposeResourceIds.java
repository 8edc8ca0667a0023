/*
 * Has no members, and its private constructor blocks instantiation.
 */
package org.kodein.di.compose;

public final class ComposeResourceIds {

    private ComposeResourceIds() {}

}
