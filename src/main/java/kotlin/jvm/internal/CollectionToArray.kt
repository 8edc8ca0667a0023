/*
 * Copies a collection into an array, treating size only as a hint. The iterator decides how many
 * elements end up in the result, so the array grows or is trimmed if the collection changes during
 * the copy.
 */
package kotlin.jvm.internal

@JvmField
val EMPTY = arrayOfNulls<Any?>(0)

@PublishedApi
internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY
    var array = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        array[i++] = iterator.next()
        if (i >= array.size) {
            if (!iterator.hasNext()) return array
            // Grows the array by about half: i=4 gives (13)>>>1=6. If that overflows, the size is
            // clamped to Int.MAX_VALUE-2, and the copy fails once that limit is already reached.
            var newSize  = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            array = array.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) return array.copyOf(i)
        }
    }
}

@PublishedApi
internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var a = array
    if (size == 0) {
        if (a.isNotEmpty()) a[0] = null
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (a.isNotEmpty()) a[0] = null
            return a
        }
        // Reuses the caller's array when it is large enough; otherwise allocates a new array with
        // the same component type.
        if (size <= a.size) {
            // reuse the given array and return it
        } else {
            @Suppress("UNCHECKED_CAST")
            a = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }

        var i = 0
        while (true) {
            a[i++] = iterator.next()
            if (i >= a.size) {
                if (!iterator.hasNext()) return a
                var newSize  = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newSize = Int.MAX_VALUE - 2
                }
                a = a.copyOf(newSize)
            } else {
                if (!iterator.hasNext()) {
                    // If the caller's array had spare room, the slot after the last element is set
                    // to null; a newly allocated array is trimmed to length i instead.
                    if (a === array) {
                        a[i] = null // null-terminate
                    } else {
                        a = a.copyOf(i)
                    }
                    return a
                }
            }
        }
    }
    return a
}
