/*
 * Orders files by name without regard to case, so "b.txt" equals "B.txt".
 */
package com.mobile.fonetool.viewmodel

import java.io.File

internal class FileNameComparator : Comparator<File> {
	override fun compare(o1: File, o2: File): Int {
		return compareValues(
			o1.name.toLowerCase(),
			o2.name.toLowerCase()
		)
	}
}
