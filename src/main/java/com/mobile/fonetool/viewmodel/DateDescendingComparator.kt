/*
 * Orders records by date, latest first, by swapping the compared arguments.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class DateDescendingComparator: Comparator<Record> {
    override fun compare(a: Record, b: Record): Int = b.date.compareTo(a.date)
}
