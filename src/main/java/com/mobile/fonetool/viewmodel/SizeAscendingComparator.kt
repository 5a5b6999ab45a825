/*
 * Orders records by size, smallest first, using natural numeric order.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class SizeAscendingComparator: Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = a.size.compareTo(b.size)
}
