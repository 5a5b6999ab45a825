/*
 * Turns each URI in a clip into a Record, then inserts the whole list through the view model's
 * record DAO in one call and returns an empty-string success.
 */
package com.mobile.fonetool.viewmodel

import android.content.ClipData
import android.content.Context

import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import com.mobile.fonetool.utils.urlToPath

import java.io.File

internal class ParseClipDataAction(
	private val clipData: ClipData,
	private val context: Context?,
	private val viewModel: HomeViewModel
) {
	suspend operator fun invoke(): DataWrap<String> {
		val records = mutableListOf<Record>()
		for (i in 0 until clipData.itemCount) {
			val item = clipData.getItemAt(i)
			val uri = item.uri
			val path = context?.urlToPath(uri)
			// Skips an item when the context is null or its URI maps to no path.
			path ?: continue
			val file = File(path)
			// The absolute path fills both path fields; a missing file yields 0 for length and
			// lastModified.
			val record = Record(
				System.currentTimeMillis(),
				file.length(),
				file.lastModified(),
				file.absolutePath,
				file.absolutePath,
				false,
				0L,
				2
			)
			records.add(record)
		}
		return viewModel.database.recordDao(context) {
			insert(records)
			return@recordDao DataWrap.success("")
		}
	}
}
