/*
 * Orders records by date, earliest first, using the date's natural ordering.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class DateAscendingComparator: Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = a.date.compareTo(b.date)
}
