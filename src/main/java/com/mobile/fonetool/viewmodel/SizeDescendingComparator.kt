/*
 * Orders records by size, largest first, by swapping the compared arguments.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class SizeDescendingComparator: Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = b.size.compareTo(a.size)
}
