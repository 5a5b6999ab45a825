/*
 * Function object yielding a new DataBaseDataSource on each call; invoke just delegates to
 * createSource.
 */
package com.mobile.fonetool.ui.activity

import com.mobile.fonetool.repository.DataBaseDataSource

internal object HistoryActivityDatabase : () -> DataBaseDataSource {

    override fun invoke(): DataBaseDataSource = createSource()

    fun createSource(): DataBaseDataSource = DataBaseDataSource()
}
