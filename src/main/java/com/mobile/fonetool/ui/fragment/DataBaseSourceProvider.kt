/*
 * Singleton factory function that builds a new DataBaseDataSource on every call.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.repository.DataBaseDataSource

/**
 * 数据库数据源提供
 */
object DataBaseSourceProvider : () -> DataBaseDataSource {
    override fun invoke() = DataBaseDataSource()
}
