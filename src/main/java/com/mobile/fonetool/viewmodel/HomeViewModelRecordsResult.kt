/*
 * Loads all records from the DAO and stores them in the shared reference, so the caller can read
 * them there. It also returns the same list wrapped as a success.
 */
package com.mobile.fonetool.viewmodel

import com.mobile.fonetool.db.RecordDao
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.model.Record
import kotlin.jvm.internal.Ref

 class HomeViewModelRecordsResult(
    private val record: Ref.ObjectRef<List<Record>>
) {
    public suspend operator fun invoke(dao: RecordDao): DataWrap<List<Record>> {
        record.element =dao.records()
        return DataWrap.success(record.element)
    }
}
