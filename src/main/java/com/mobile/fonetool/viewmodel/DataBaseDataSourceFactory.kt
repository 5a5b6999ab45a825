/*
 * Supplies a new DataBaseDataSource every time this singleton is called as a function.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.repository.DataBaseDataSource

internal object DataBaseDataSourceFactory :
	() -> DataBaseDataSource {
	override fun invoke(): DataBaseDataSource {
		return DataBaseDataSource()
	}
}
