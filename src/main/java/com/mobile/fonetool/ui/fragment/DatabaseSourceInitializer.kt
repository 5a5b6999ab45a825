/*
 * Supplies a new DataBaseDataSource each time it is invoked as a factory function.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.repository.DataBaseDataSource

/**
 * 数据库数据源初始化
 */
internal object DatabaseSourceInitializer : () -> DataBaseDataSource {

    override fun invoke(): DataBaseDataSource {
        return DataBaseDataSource()
    }
}
