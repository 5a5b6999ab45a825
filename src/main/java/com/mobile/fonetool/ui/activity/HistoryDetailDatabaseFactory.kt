/*
 * Factory object that builds a new DataBaseDataSource each time it is invoked.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.repository.DataBaseDataSource

internal object HistoryDetailDatabaseFactory : () -> DataBaseDataSource {
    override fun invoke(): DataBaseDataSource {
        return DataBaseDataSource()
    }
}
