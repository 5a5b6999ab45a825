/*
 * Sorts ascending by a selected key. compareValues ranks null lowest, so nulls come first.
 */
package com.mobile.fonetool.viewmodel

internal class SortBySelectorComparator<T>(private val selector: (T) -> Comparable<*>?) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(selector(a), selector(b))
    }
}
