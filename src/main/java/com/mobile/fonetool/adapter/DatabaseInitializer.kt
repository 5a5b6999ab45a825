/*
 * Supplies a new DataBaseDataSource on every call, as a no-argument function.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.repository.DataBaseDataSource

internal object DatabaseInitializer : () -> DataBaseDataSource {
    override fun invoke() = DataBaseDataSource()
}
