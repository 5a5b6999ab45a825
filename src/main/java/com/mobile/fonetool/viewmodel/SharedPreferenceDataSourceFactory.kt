/*
 * Returns a fresh SharedPreferenceDataSource on each call, so this object holds no shared
 * instance.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.repository.SharedPreferenceDataSource

internal object SharedPreferenceDataSourceFactory :
	() -> SharedPreferenceDataSource {
	override fun invoke(): SharedPreferenceDataSource {
		return SharedPreferenceDataSource()
	}
}
