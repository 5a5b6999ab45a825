/*
 * Orders plain files before directories, because false sorts before true in compareValues.
 */
package com.mobile.fonetool.viewmodel

import java.io.File

internal class DirectoryComparator : Comparator<File> {
	override fun compare(o1: File, o2: File): Int {
		return compareValues(
			o1.isDirectory,
			o2.isDirectory
		)
	}
}
