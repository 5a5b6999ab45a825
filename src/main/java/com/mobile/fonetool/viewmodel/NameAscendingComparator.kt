/*
 * Orders records by name, smallest first, using the name's natural ordering.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class NameAscendingComparator : Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = a.name.compareTo(b.name)
}
