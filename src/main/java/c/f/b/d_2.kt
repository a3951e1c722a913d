@file:JvmName("d_2")

package c.f.b

import java.util.Arrays

/**
 * Shared zero-length result for empty collections, so no new array is allocated for them.
 */
private val a = arrayOfNulls<Any>(0)

fun Collection<*>.a(

): Array<Any?> {
    val size = size
    if (size == 0) return a

    val iterator = iterator()
    // The reported size can disagree with the iterator, so an empty iterator still yields the
    // empty array.
    if (!iterator.hasNext()) return a

    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result

            // Grow array by 50%
            var newSize = 3 * index + 1 ushr 1
            // 3 * index + 1 can overflow Int; ushr treats it as unsigned, but the result can still
            // fall to index or below. For example, index 10 grows to 15.
            if (newSize <= index) {
                // No array can go beyond Int.MAX_VALUE - 2 elements.
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = Arrays.copyOf(result, newSize)
        } else {
            if (!iterator.hasNext()) {
                // The iterator ran out before size elements, so the array is trimmed to the count
                // actually read.
                return Arrays.copyOf(result, index)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.a(
        array: Array<T>?
): Array<T> {
    if (array == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        // A null in slot 0 marks that no elements were written.
        if (array.isNotEmpty()) {
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            (array as Array<Any?>)[0] = null
        }
        return array
    }
    // Reuse the given array when it is large enough, else allocate one of the same component type
    var result = (if (size <= array.size) array
    else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size)) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result as Array<T>

            // Grow array by 50%
            var newSize = 3 * index + 1 ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }

            result = Arrays.copyOf(result, newSize)
        } else {
            if (!iterator.hasNext()) {
                // The caller's array was reused, so a null after the last element marks the end
                // instead of trimming.
                if (result === array) {
                    result[index] = null
                    return array
                }
                return Arrays.copyOf(result, index) as Array<T>
            }
        }
    }
}
