package com.mobile.fonetool.repository

import android.content.Context
import com.mobile.fonetool.model.Record
import kotlinx.coroutines.channels.Channel

/**
 * What the data sources share: the records of a category, and deleting one. Sources that hold no
 * records give an empty, closed channel and delete nothing.
 */
interface DataSource {
    fun fetch(context: Context?, position: Int): Channel<Record> = Channel<Record>().apply { close() }

    suspend fun delete(context: Context?, record: Record): Boolean = false
}
