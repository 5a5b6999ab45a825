/*
 * Orders records by name, largest first, by swapping the compared arguments.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class NameDescendingComparator : Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = b.name.compareTo(a.name)
}
