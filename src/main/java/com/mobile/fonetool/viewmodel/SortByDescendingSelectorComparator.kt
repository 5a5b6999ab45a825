/*
 * Sorts descending by a selected key. compareValues ranks null lowest, so nulls go last.
 */
package com.mobile.fonetool.viewmodel

internal class SortByDescendingSelectorComparator<T>(private val selector: (T) -> Comparable<*>?) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(selector(b), selector(a))
    }
}
