/*
 * Sums selected values into a Long accumulator, giving 0 for an empty iterable, and walks a list
 * from its last index down to 0 while passing each element's original index.
 */
package pl.norririo.framework.core.extensions

inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    forEach { sum += selector(it) }
    return sum
}

inline fun <T> List<T>.forEachReversedWithIndex(f: (index: Int, T) -> Unit) {
    for (index in indices.reversed()) f(index, get(index))
}
