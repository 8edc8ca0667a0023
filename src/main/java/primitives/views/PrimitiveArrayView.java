/*
 * Presents a float, double, boolean or char array as a read-only List of boxed values, keeping the
 * array reference itself rather than a copy. The kind code, fixed at construction, tells every
 * method how to cast the array: 0 means float, 1 double, 2 boolean, and any other value char.
 * Lookups first reject elements of the wrong boxed type or null, so a Long never matches a double
 * array.
 */
package primitives.views;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

import kotlin.collections.ArraysKt;

public final class PrimitiveArrayView extends AbstractList<Object> implements RandomAccess {

    /**
     * Typed as Object so that one class can serve four primitive array types. Its runtime type
     * must agree with kind, or every method throws ClassCastException.
     */
    public final Object array;
    public final int kind;

    public PrimitiveArrayView(Object array, int kind) {
        super();
        this.kind = kind;
        this.array = array;
    }

    @Override
    public final boolean contains(Object element) {
        switch (kind) {
            case 0: {
                // Matching compares floatToIntBits values rather than using ==, so NaN matches NaN
                // while 0.0f and -0.0f stay distinct. For example, contains(Float.NaN) is true for
                // an array holding NaN.
                if (!(element instanceof Float)) return false;
                float f = (Float) element;
                for (float af : (float[]) array) {
                    if (Float.floatToIntBits(af) == Float.floatToIntBits(f)) return true;
                }
                return false;
            }
            case 1: {
                // Doubles follow the same bit-pattern rule, using doubleToLongBits.
                if (!(element instanceof Double)) return false;
                double d = (Double) element;
                for (double ad : (double[]) array) {
                    if (Double.doubleToLongBits(ad) == Double.doubleToLongBits(d)) return true;
                }
                return false;
            }
            case 2: {
                if (!(element instanceof Boolean)) return false;
                boolean b = (Boolean) element;
                // Booleans and chars have no NaN or signed zero, so the plain equality inside
                // ArraysKt.contains is enough.
                return ArraysKt.contains((boolean[]) array, b);
            }
            // Any kind other than 0 to 2 treats the array as char[].
            default: {
                if (!(element instanceof Character)) return false;
                char c = (Character) element;
                return ArraysKt.contains((char[]) array, c);
            }
        }
    }

    @Override
    public final Object get(int index) {
        // The value is boxed on return. An index outside 0 to size minus 1 throws
        // ArrayIndexOutOfBoundsException from the array access.
        switch (kind) {
            case 0:
                return ((float[]) array)[index];
             case 1:
                return ((double[]) array)[index];
             case 2:
                return ((boolean[]) array)[index];
            default:
                return ((char[]) array)[index];
        }
    }

    @Override
    public final int getSize() {
        // Kotlin's size property appears as getSize in Java. The length is read from the array on
        // every call.
        switch (kind) {
            case 0:
                return ((float[]) array).length;
             case 1:
                return ((double[]) array).length;
             case 2:
                return ((boolean[]) array).length;
            default:
                return ((char[]) array).length;
        }
    }

    @Override
    public final int indexOf(Object element) {
        // Scans from the front and returns the first match, so for {1.0f, 2.0f, 1.0f},
        // indexOf(1.0f) is 0. A wrong type or null gives -1.
        switch (kind) {
            case 0: {
                if (!(element instanceof Float)) return -1;
                float f = (Float) element;
                float[] array = (float[]) this.array;
                for (int i = 0; i < array.length; i++) {
                    if (Float.floatToIntBits(array[i]) == Float.floatToIntBits(f)) return i;
                }
                return -1;
            }
            case 1: {
                if (!(element instanceof Double)) return -1;
                double d = (Double) element;
                double[] array = (double[]) this.array;
                for (int i = 0; i < array.length; i++) {
                    if (Double.doubleToLongBits(array[i]) == Double.doubleToLongBits(d)) return i;
                }
                return -1;
            }
            case 2: {
                if (!(element instanceof Boolean)) return -1;
                boolean b = (Boolean) element;
                boolean[] array = (boolean[]) this.array;
                return ArraysKt.indexOf(array, b);
            }
            default: {
                if (!(element instanceof Character)) return -1;
                char c = (Character) element;
                char[] array = (char[]) this.array;
                return ArraysKt.indexOf(array, c);
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        // Reads the array length directly, matching getSize for each kind.
        switch (kind) {
            case 0:
                 return ((float[]) array).length == 0;
             case 1:
                 return ((double[]) array).length == 0;
             case 2:
                 return ((boolean[]) array).length == 0;
            default:
                 return ((char[]) array).length == 0;
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        // Scans from the end, so the same {1.0f, 2.0f, 1.0f} gives 2 for lastIndexOf(1.0f). Float
        // and double use the same bit-pattern matching as indexOf.
        switch (kind) {
            case 0: {
                if (!(element instanceof Float)) return -1;
                float f = (Float) element;
                float[] array = (float[]) this.array;
                for (int i = array.length - 1; i >= 0; i--) {
                    if (Float.floatToIntBits(array[i]) == Float.floatToIntBits(f)) return i;
                }
                return -1;
            }
            case 1: {
                if (!(element instanceof Double)) return -1;
                double d = (Double) element;
                double[] array = (double[]) this.array;
                for (int i = array.length - 1; i >= 0; i--) {
                    if (Double.doubleToLongBits(array[i]) == Double.doubleToLongBits(d)) return i;
                }
                return -1;
            }
            case 2: {
                if (!(element instanceof Boolean)) return -1;
                boolean b = (Boolean) element;
                boolean[] array = (boolean[]) this.array;
                return ArraysKt.lastIndexOf(array, b);
            }
            default: {
                if (!(element instanceof Character)) return -1;
                char c = (Character) element;
                char[] array = (char[]) this.array;
                return ArraysKt.lastIndexOf(array, c);
            }
        }
    }

}
