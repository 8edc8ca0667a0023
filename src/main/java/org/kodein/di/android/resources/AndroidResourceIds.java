/*
 * Has no members, and its private constructor keeps any instance from being created.
 */
package org.kodein.di.android.resources;

public final class AndroidResourceIds {

    private AndroidResourceIds() {}

}
