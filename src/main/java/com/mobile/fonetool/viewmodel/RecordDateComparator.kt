/*
 * Orders records newest first, since the date arguments are swapped.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.model.Record

internal class RecordDateComparator : Comparator<Record> {
	override fun compare(o1: Record, o2: Record): Int {
		return compareValues(o2.date, o1.date)
	}
}
