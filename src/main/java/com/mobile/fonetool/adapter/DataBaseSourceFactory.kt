/*
 * Singleton factory function that builds a new DataBaseDataSource on each invoke call.
 */
package com.mobile.fonetool.adapter

import com.mobile.fonetool.repository.DataBaseDataSource

internal object DataBaseSourceFactory: () -> DataBaseDataSource {
    override fun invoke(): DataBaseDataSource = DataBaseDataSource()
}
